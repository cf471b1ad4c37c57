package app.deadman3

import provisioning.ProvisionProgress
import provisioning.ProvisionStage

/** DeadmanSetup's names for the setup progress. */
typealias AccountState = ProvisionProgress
typealias SetupStep = ProvisionStage

/**
 * A registered switch: [displayId] as the contract registration returned it, [id] the switch id
 * computed here (hex), and what the owner's screen keeps of the setup.
 */
class DeadmanSetupResult(
    val displayId: String,
    val id: String,
    val payloadUri: String,
    val guardians: List<String>,
    val threshold: Int,
    val durationSeconds: Long,
)
