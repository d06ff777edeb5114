/*
 * Stores the search history in preferences as a JSON LinkedHashSet, oldest entry first. Each call
 * reads and parses that JSON again, so size and rows always match what was saved last. The adapter
 * uses the reversed, newest-first order. Every change goes through editSearchHistory, which saves
 * the set and tells the view to refresh.
 */
package com.bravelin.media.search

import com.bravelin.media.base.PresenterBaseImpl
import com.bravelin.media.util.AppPreference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PresenterSearch: PresenterBaseImpl<InterfaceSearch.View>(), InterfaceSearch.Presenter {

    companion object {
        const val TAG_NAME: String = "PresenterSearch"
    }

    private val gson = Gson()

    override fun saveSearchHistory(searchText: String) {
        // Order matters: removing the duplicate first means that saving "c" again into a full list
        // of 10 keeps 10 entries and drops nothing. A new eleventh entry drops the oldest.
        editSearchHistory(processHistoryMaxCount(processDuplicatedHistory(searchText)))
    }

    // Drops the oldest entry once the history holds more than 10 items
    private fun processHistoryMaxCount(history: LinkedHashSet<String>): LinkedHashSet<String> {
        if (history.size > 10)

            // The if on the line above controls this remove, even with the blank line between
            // them.
            history.remove(history.elementAt(0))

        return history
    }

    // Moves an already stored search text to the end (newest position)
    private fun processDuplicatedHistory(searchText: String): LinkedHashSet<String> {
        val histories = getHistories()
        histories.contains(searchText).let { yes ->
            if (yes) histories.remove(searchText)
        }
        histories.add(searchText)
        return histories
    }

    private fun getHistories(): LinkedHashSet<String> {
        val type = object : TypeToken<LinkedHashSet<String>>(){}.type
        val histories = gson.fromJson<LinkedHashSet<String>>(AppPreference.getSearchHistory(), type)
        // Gson returns null when no history has been stored, so an empty set is used instead.
        return histories ?: run {
            linkedSetOf()
        }
    }

    private fun editSearchHistory(history: LinkedHashSet<String>) {
        AppPreference.setSearchHistory(gson.toJson(history))
        view?.notifyDataSetChanged()
    }

    override fun deleteHistory(position: Int) {
        val histories: LinkedHashSet<String> = getHistories()
        // Maps the newest-first position to its text. With stored [a, b, c] the sorted list is [c,
        // b, a], so position 0 removes "c".
        val sorted = getSortedHistory()
        histories.remove(sorted[position])
        editSearchHistory(histories)
    }

    // Newest entries first
    private fun getSortedHistory(): List<String> {
        return getHistories().reversed()
    }

    override fun sizeOfHistories(): Int {
        return getHistories().size
    }

    override fun rowAtPosition(rowView: RowSearch, position: Int) {
        rowView.setSearchHistoryText(getSortedHistory()[position])
    }

    override fun callSearch(position: Int) {
        val list = getSortedHistory()
        // Moves the tapped entry to the newest position; the count does not change, so no limit
        // check is needed.
        editSearchHistory(processDuplicatedHistory(list[position]))
        view?.goSearchResult(list[position])
    }
}
