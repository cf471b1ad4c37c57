package account;

import app.composables.ComposableBlock;
import app.composables.ComposableBlockSupport;

/**
 * One block per dialog part, each built once when this class is first loaded and shared by every
 * use.
 */
public abstract class MessageDescriptors {
   public static final ComposableBlock descriptorA;
   public static final ComposableBlock descriptorB;
   public static final ComposableBlock descriptorC;
   public static final ComposableBlock descriptorD;
   public static final ComposableBlock descriptorE;
   public static final ComposableBlock descriptorF;
   public static final ComposableBlock descriptorG;
   public static final ComposableBlock descriptorH;
   public static final ComposableBlock descriptorI;
   public static final ComposableBlock descriptorJ;
   public static final ComposableBlock descriptorK;
   public static final ComposableBlock descriptorL;

   static {
      // Reading these fields initialises ProfileDialogs and DeleteDialogButtons first, so each
      // instance exists before its block is built.
      ProfileDialogs profileTitle = ProfileDialogs.profileTitleDialog;
      // Read only; the value is unused.
      Object marker = ComposableBlockSupport.marker;
      // Each block takes a fixed integer key, one dialog instance and false. Keep every key
      // exactly as written, since each block carries its own.
      descriptorA = new ComposableBlock(76558630, profileTitle, false);
      ProfileDialogs backButton = ProfileDialogs.backButtonDialog;
      descriptorB = new ComposableBlock(99463429, backButton, false);
      DeleteDialogButtons logout = DeleteDialogButtons.logoutButton;
      descriptorC = new ComposableBlock(1943784714, logout, false);
      DeleteDialogButtons cancelConfirm = DeleteDialogButtons.cancelConfirmButton;
      descriptorD = new ComposableBlock(1893695193, cancelConfirm, false);
      ProfileDialogs logoutTitle = ProfileDialogs.logoutTitleDialog;
      descriptorE = new ComposableBlock(727671838, logoutTitle, false);
      ProfileDialogs logoutBody = ProfileDialogs.logoutBodyDialog;
      descriptorF = new ComposableBlock(1693234655, logoutBody, false);
      DeleteDialogButtons deleteConfirm = DeleteDialogButtons.deleteConfirmButton;
      descriptorG = new ComposableBlock(-1124936791, deleteConfirm, false);
      DeleteDialogButtons dismiss = DeleteDialogButtons.dismissButton;
      descriptorH = new ComposableBlock(-1175026312, dismiss, false);
      ProfileDialogs deleteTitle = ProfileDialogs.deleteTitleDialog;
      descriptorI = new ComposableBlock(1953917629, deleteTitle, false);
      DeleteDialogButtons cancel = DeleteDialogButtons.cancelButton;
      descriptorJ = new ComposableBlock(1624108640, cancel, false);
      ProfileDialogs username = ProfileDialogs.usernameDialog;
      descriptorK = new ComposableBlock(-1756776987, username, false);
      ProfileDialogs usernameField = ProfileDialogs.usernameFieldDialog;
      descriptorL = new ComposableBlock(943156086, usernameField, false);
   }
}
