package app.chat3;

/** The onboarding screen's steps: choose create or import, show and verify the words, import them, pick a name. */
public enum AuthStep {
    ChooseMode,
    ShowMnemonic,
    VerifyMnemonic,
    ImportMnemonic,
    ChooseUsername
}
