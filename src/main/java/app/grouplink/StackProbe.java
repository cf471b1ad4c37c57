package app.grouplink;

// Makes the protected call-stack class context reachable
public final class StackProbe extends SecurityManager {

    @Override
    public final Class[] getClassContext() {
        return super.getClassContext();
    }
}
