package app.chat3

import app.chat3.ChatViewModel2 as ChatViewModel

import com.bratenor.messenger.network.ApiClient

/** Загрузка превью ссылки через ApiService. */
internal suspend fun ChatViewModel.fetchLinkPreview(url: String) =
    ApiClient.get(context).getLinkPreview(url)
