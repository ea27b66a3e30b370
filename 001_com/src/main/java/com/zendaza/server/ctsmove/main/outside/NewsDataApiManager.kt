/*
 * Fetches pages of news from a server whose base URL comes from the app's manifest metadata, and
 * collects the results in one list shared across the process. loadMoreData posts a protobuf
 * request on GlobalScope, then switches to the main thread to append the results and invoke the
 * callback. loadFirstNewsPage requests page 1.
 */
package com.zendaza.server.ctsmove.main.outside

import android.annotation.SuppressLint
import android.util.Log

import com.zendaza.server.ctsmove.main.GlobalApplication

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import nano.News

object NewsDataApiManager {

    /**
     * Items are appended on the main thread after each successful page. The same list is returned
     * by getCachedNews and passed to callbacks, so callers see it change.
     */
    private val cachedNews: MutableList<News.newsObj> = mutableListOf()

    fun getCachedNews() = cachedNews

    private fun setTotalCount(totalCount: Int) {
    }

    fun preloadNews() {
    }

    @SuppressLint("LogNotTimber")
    fun loadMoreData(page: Int, callback: (List<News.newsObj>?) -> Unit) {
        val application = GlobalApplication.getInstance()
        val request = News.GetNewsListRequest()
        request.page = page
        // Each request asks for 10 items.
        request.pageSize = 10
        GlobalScope.launch {
            // Any exception, including a failed request or a missing metadata entry, turns into
            // null, and the callback then receives null.
            val dataResponse = try {
                com.zenralix.matrix.ProtoHttpClient.post(
                    application,
                    application.packageManager.getApplicationInfo(application.packageName, android.content.pm.PackageManager.GET_META_DATA).metaData.getString("news_server_url") + "/weather/news/get_news_list",
                    request,
                    News.GetNewsListResponse::class.java,
                ).body
            } catch (ex: Exception) {
                Log.d("DataApiManager", "loadMoreData() called")
                null
            }
            withContext(Dispatchers.Main) {
                if (dataResponse == null) {

                    callback(null)
                } else {
                    setTotalCount(dataResponse.totalCount)
                    cachedNews.addAll(dataResponse.newsList)
                    // The callback gets the whole collected list, not only this page. After pages
                    // 1 and 2 it can hold 20 items, and loading the same page twice adds its items
                    // twice.
                    callback(cachedNews)
                }
            }
        }
    }

    fun loadFirstNewsPage(callback: (List<News.newsObj>?) -> Unit) {
        loadMoreData(1, callback)
    }
}
