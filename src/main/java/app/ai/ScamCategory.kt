package app.ai

/** What a ScamRules pattern found in a message; ScamRules.reasonText gives each its reason string. */
enum class ScamCategory { CARD, CODE, SEED, MONEY, CRYPTO, URGENT_LINK }
