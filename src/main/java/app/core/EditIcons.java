/*
 * Lazily builds the 24-by-24 "Filled.Edit" vector icon from a fixed series of path calls filled
 * with a solid colour, then keeps it in editIcon so each later call returns that same instance.
 */
package app.core;

public abstract class EditIcons {
    public static e3.f_2 editIcon;

    public static final e3.f_2 getEditIcon() {
        e3.f_2 imageVector = editIcon;
        // Returns the cached instance, so the path is built only while editIcon is still null.
        if (imageVector != null) return imageVector;
        e3.e_2 iconBuilder = new e3.e_2("Filled.Edit", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int fillType = e3.i0_2.a;
        y2.w0_2 solidColor = new y2.w0_2(y2.v_2.b);
        e3.g_2 path = new e3.g_2();
        path.h(3.0f, 17.25f);
        path.l(21.0f);
        path.e(3.75f);
        path.f(17.81f, 9.94f);
        path.g(-3.75f, -3.75f);
        path.f(3.0f, 17.25f);
        path.a();
        path.h(20.71f, 7.04f);
        path.c(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f);
        path.g(-2.34f, -2.34f);
        path.c(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f);
        path.g(-1.83f, 1.83f);
        path.g(3.75f, 3.75f);
        path.g(1.83f, -1.83f);
        path.a();
        e3.e_2.a(iconBuilder, path.a, 0, solidColor);
        e3.f_2 build = iconBuilder.b();
        // Storing the result before returning is what lets the check above skip the build from now
        // on.
        editIcon = build;
        return build;
    }
}
