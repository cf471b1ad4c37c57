/*
 * Creates one shared HelpInviteController when the class is first loaded. The controller is built
 * from two invite functions, an invite task, two accessor functions, a coroutine scope and the
 * wall clock.
 */
package app.volunteer;

import com.bratenor.messenger.network.helper.HelpInviteController;

public abstract class HelperInviteHolder {
    public static final HelpInviteController inviteController;

    static {
        InviteLambda inviteLambda = new InviteLambda(0);
        InviteAccessor primary = InviteAccessor.PRIMARY;
        InviteTask inviteTask = new InviteTask(2, null);
        InviteAccessor secondary = InviteAccessor.SECONDARY;
        // The SupervisorJob lets one failed child coroutine end without cancelling the rest of the
        // scope.
        kotlinx.coroutines.CoroutineScope scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(sg.l0_2.b));
        // System::currentTimeMillis gives the controller its time source in milliseconds since the
        // epoch.
        inviteController = new HelpInviteController(inviteLambda, (kotlin.jvm.functions.Function0) primary, inviteTask, (kotlin.jvm.functions.Function0) secondary, scope, System::currentTimeMillis);
    }
}
