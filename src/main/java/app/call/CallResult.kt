package app.call

/** How a call ended, as kept in the call log. */
enum class CallResult { ANSWERED, MISSED, REJECTED, CANCELLED, FAILED, ELSEWHERE }
