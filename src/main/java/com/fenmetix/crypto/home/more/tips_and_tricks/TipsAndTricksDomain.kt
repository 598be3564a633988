/*
 * Fetches the tips-and-tricks list from the server and replaces the stored database copy only when
 * the two lists differ. On a change it sets the badge flag, writes the new rows, then fires the
 * replaceable isTipsAndTrickSaved callback, so listeners run after the save.
 */
package com.fenmetix.crypto.home.more.tips_and_tricks

import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.models_kt.TipsAndTricks
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.GetTipsAndTricksResponse
import com.fenmetix.crypto.util.UserPref

object TipsAndTricksDomain {
    /**
     * No-op by default; callers assign a lambda to hear when a new list has been saved.
     */
    var isTipsAndTrickSaved = { }
    fun isListsSizesNotEquals(listFromDb: List<TipsAndTricks>, list: List<TipsAndTricks>): Boolean {
        if (listFromDb.size != list.size) return true
        // Sizes match here, so each stored tip must equal some server tip; e.g. stored [A,B] and
        // server [A,C] returns true at B.
        for (tip in listFromDb) {
           if (!isTipsAndTricksContains(tip,list)) return true


        }
        return false
    }

    private fun isTipsAndTricksContains(
        tip: TipsAndTricks,
        list: List<TipsAndTricks>
    ): Boolean {
        list.forEach { model ->
            if (tip == model) return true
        }

        return false
    }

    fun getTipsAndTricks() {
        RequestManager.getInstance().getTipsAndTricks(object : GetTipsAndTricksResponse() {
            override fun onResponse(list: List<TipsAndTricks>) {
                val listFromDb = DBHelper.getAllTipsAndTricks()
                UserPref.setBadgeLastRequestDate(System.currentTimeMillis())
                if (isListsSizesNotEquals(listFromDb, list)) {
                    if (listFromDb.size != 0)
                        DBHelper.delete(TipsAndTricks::class.java)
                    UserPref.setTipsAndTricksBadge(true)
                    DBHelper.copyOrUpdate(list)
                    isTipsAndTrickSaved()
                }
            }

            override fun onError(pMessage: String?) {
            }
        })
    }
}
