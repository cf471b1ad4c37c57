package provisioning

/** The steps of a dead-man switch setup, in the order DeadmanSetup runs them. */
enum class ProvisionStage { ENCRYPTING, UPLOADING, SPLITTING, DELIVERING, REGISTERING, DONE }

/** A setup step; [current] of [total] counts the guardians while shares are delivered. */
data class ProvisionProgress(val stage: ProvisionStage, val current: Int = 0, val total: Int = 0) {
    override fun toString(): String = if (total > 0) "$stage $current/$total" else stage.toString()
}
