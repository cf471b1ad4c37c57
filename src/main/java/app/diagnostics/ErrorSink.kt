package app.diagnostics

/** The app's error reporter, under the name the call layer reports through. */
typealias ErrorSink = diagnostics.ErrorReporter
