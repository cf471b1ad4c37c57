package app.chat3

import com.bratenor.messenger.network.ApiClient

/** Загрузка превью ссылки через ApiService. */
internal suspend fun ChatViewModel.fetchLinkPreview(url: String) =
    ApiClient.get(context).getLinkPreview(url)
