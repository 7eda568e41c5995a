/*
 * Default dialog callbacks: onPageBegin returns 2 for any URL containing "display" and 0
 * otherwise, and the other two hooks do nothing.
 */
package cn.pelrito.ytcore.renn;

abstract class AbstractRenrenDialogListener implements RenrenDialogListener {

    @Override
    public int onPageBegin(String url) {
        if (url.contains("display"))
            return 2;
        return 0;
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public boolean onPageStart(String url) {
        return false;
    }
}
