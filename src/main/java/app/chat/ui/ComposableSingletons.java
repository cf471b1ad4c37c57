/*
 * Six static n2.b_2 instances, created once when the class loads. Four wrap
 * SingletonLambdas.LAMBDA_1 to LAMBDA_4 and two wrap ContentHolder.CONTENT_C and CONTENT_D, each
 * with its own integer key and a false flag.
 */
package app.chat.ui;

public abstract class ComposableSingletons {
    public static final n2.b_2 lambda1 = new n2.b_2(1108825326, SingletonLambdas.LAMBDA_1, false);
    public static final n2.b_2 lambda2 = new n2.b_2(-188649125, SingletonLambdas.LAMBDA_2, false);

    public static final n2.b_2 lambda3 = new n2.b_2(1162140437, SingletonLambdas.LAMBDA_3, false);

    public static final n2.b_2 lambda4 = new n2.b_2(920712550, SingletonLambdas.LAMBDA_4, false);

    public static final n2.b_2 lambda5 = new n2.b_2(-1285920383, ContentHolder.CONTENT_C, false);
    public static final n2.b_2 lambda6 = new n2.b_2(1199143328, ContentHolder.CONTENT_D, false);

}
