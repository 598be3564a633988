/*
 * An action mode callback that creates, prepares and handles nothing. Returning false from
 * onCreateActionMode cancels any action mode it is given.
 */
package app.analytics

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

class NoOpActionModeCallback : ActionMode.Callback {

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = false
    override fun onDestroyActionMode(mode: ActionMode) = Unit
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

}
