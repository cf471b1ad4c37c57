/*
 * Two static n2.b_2 instances wrapping ContentHolder.CONTENT_A and CONTENT_B, each created once
 * with a fixed key.
 */
package app.chat.ui;

public abstract class ComposableLambdaHolder {
    public static final n2.b_2 lambda1 = new n2.b_2(-632126601, ContentHolder.CONTENT_A, false);
    public static final n2.b_2 lambda2 = new n2.b_2(-2077685152, ContentHolder.CONTENT_B, false);

}
