// Stand-in for Umeng's UmengDialogButtonListener: hears the button chosen in the update dialog.
package com.umeng.update;

public interface UmengDialogButtonListener {

    void onClick(int status);
}
