package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base data binding that holds a {@link RecyclerView}.
 */
public abstract class ListBinding extends androidx.databinding.ViewDataBinding {

  /**
   * Assigned once in the constructor and never changed.
   */
  public final RecyclerView list;

  public ListBinding(View root, RecyclerView list) {
    super(null, root, 0);
    this.list = list;
  }
}
