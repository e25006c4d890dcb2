package photoalbum.listener;

/**
 * 编辑模式监听
 */
public interface EditListener {

    /**
     * 编辑监听
     * @param id 0 RecyclerView
     * @param isEdit 是否开启编辑模式
     */
    void onEdit(int id,boolean isEdit);
}
