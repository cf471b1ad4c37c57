package com.bratenor.messenger.network

/**
 * Async body for recordAndRefreshNode(): record the node's success and update connectedNodeId,
 * then refresh the directory.
 */
private suspend fun WebSocketManager.recordAndRefreshNode(url: String) {
    directory.recordSuccess(url)
    // Null when the directory has no entry for this URL.
    connectedNodeId = directory.findByUrl(url)?.nodeId
    ApiClient.get(ctx).let { api -> directory.refresh(api) }
}
