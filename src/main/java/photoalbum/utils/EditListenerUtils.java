/*
 * Keeps one app-wide list of EditListener objects and tells all of them when edit mode changes for
 * a page; VIDEO and PHOTO identify the page.
 */
package photoalbum.utils;

import java.util.ArrayList;
import java.util.List;

import photoalbum.listener.EditListener;

public class EditListenerUtils {

    public static final int VIDEO = 0;
    public static final int PHOTO = 1;

    /**
     * A plain ArrayList: adding the same listener twice makes it get every call twice, and remove
     * drops only the first match.
     */
    private static List<EditListener> listenerList = new ArrayList<>();

    public static void addListener(EditListener editListener) {
        listenerList.add(editListener);
    }

    public static void removeListener(EditListener editListener) {
        listenerList.remove(editListener);
    }

    public static void setEdit(int id, boolean isEdit) {
        for (EditListener editListener : listenerList) {
            editListener.onEdit(id,isEdit);
        }
    }

}
