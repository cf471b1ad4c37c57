package app.volunteer

import com.bratenor.messenger.network.helper.VolunteerClient

/** Uses the invite from an Up result; false when no search exists. */
class InviteUpLambda {
    /**
     * getSearch is reached only after the search is known to be non-null.
     */
    suspend operator fun invoke(upResult: VolunteerClient.Result.Up) =
        if (VolunteerSearchHub.search == null) false
        else VolunteerSearchHub.search!!.useInvite(upResult).await()
}
