package app.chat4

/** Empty callback taking four strings. */
internal object ParamCheckLambda4 : Function4<String, String, String, String, Unit> {
    /**
     * Does nothing with its four arguments; every call returns Unit.
     */
    override fun invoke(first: String, second: String, third: String, fourth: String) { }
}
