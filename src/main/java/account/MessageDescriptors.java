/*
 * Holds twelve fixed b_2 values built once, when the class is first initialized. Each pairs a
 * numeric id with one ProfileDialogs or DeleteDialogButtons entry and the flag false. Seven take a
 * ProfileDialogs entry and five a DeleteDialogButtons entry. The class is abstract and declares
 * only static members, so callers read the fields directly and never create an instance.
 */
package account;

import n2.b_2;
import n2.c_2;

public abstract class MessageDescriptors {
   /**
    * The field letters follow construction order in the static block, not any order of the ids.
    */
   public static final b_2 descriptorA;
   public static final b_2 descriptorB;
   public static final b_2 descriptorC;
   public static final b_2 descriptorD;
   public static final b_2 descriptorE;
   public static final b_2 descriptorF;
   public static final b_2 descriptorG;
   public static final b_2 descriptorH;
   public static final b_2 descriptorI;
   public static final b_2 descriptorJ;
   public static final b_2 descriptorK;
   public static final b_2 descriptorL;

   static {
      ProfileDialogs profileTitle = ProfileDialogs.profileTitleDialog;
      // Read only; the value is unused.
      Object marker = c_2.a;
      // Every id in this block is distinct; when editing, keep each id with the entry it is paired
      // with.
      descriptorA = new b_2(76558630, profileTitle, false);
      ProfileDialogs backButton = ProfileDialogs.backButtonDialog;
      descriptorB = new b_2(99463429, backButton, false);
      DeleteDialogButtons logout = DeleteDialogButtons.logoutButton;
      descriptorC = new b_2(1943784714, logout, false);
      DeleteDialogButtons cancelConfirm = DeleteDialogButtons.cancelConfirmButton;
      descriptorD = new b_2(1893695193, cancelConfirm, false);
      ProfileDialogs logoutTitle = ProfileDialogs.logoutTitleDialog;
      descriptorE = new b_2(727671838, logoutTitle, false);
      ProfileDialogs logoutBody = ProfileDialogs.logoutBodyDialog;
      descriptorF = new b_2(1693234655, logoutBody, false);
      DeleteDialogButtons deleteConfirm = DeleteDialogButtons.deleteConfirmButton;
      descriptorG = new b_2(-1124936791, deleteConfirm, false);
      DeleteDialogButtons dismiss = DeleteDialogButtons.dismissButton;
      descriptorH = new b_2(-1175026312, dismiss, false);
      ProfileDialogs deleteTitle = ProfileDialogs.deleteTitleDialog;
      descriptorI = new b_2(1953917629, deleteTitle, false);
      DeleteDialogButtons cancel = DeleteDialogButtons.cancelButton;
      descriptorJ = new b_2(1624108640, cancel, false);
      ProfileDialogs username = ProfileDialogs.usernameDialog;
      descriptorK = new b_2(-1756776987, username, false);
      ProfileDialogs usernameField = ProfileDialogs.usernameFieldDialog;
      descriptorL = new b_2(943156086, usernameField, false);
   }
}
