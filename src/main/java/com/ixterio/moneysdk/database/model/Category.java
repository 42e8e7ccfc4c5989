/*
 * Models one category row and offers factories for two synthetic entries: a root node and an empty
 * placeholder. createRoot builds either an income root or a general root depending on its
 * argument, and createEmpty builds a category with id 0. Equality uses id, name and parentId,
 * while the hash uses only id and name, so equal categories still hash alike.
 */
package com.ixterio.moneysdk.database.model;

import android.text.TextUtils;

@SuppressWarnings("unused")
public class Category {

    private long id;
    private String name;
    private long parentId;
    private int depth;
    private String iconName;
    private int hidden;
    private long ordered;
    private int type;
    /**
     * Can be set but has no getter in this class.
     */
    private long lastUpdateTime;


    /**
     * Only type 1 gives the income root (id -56, depth 1); any other value, such as 0 or 2, gives
     * id -1 at depth 0. In both cases parentId is 0 and the stored type is 0, not the argument.
     */
    public static Category createRoot(int type) {
        Category category = new Category();
        if (type == 1) {
            category.setId(-56);
            category.setName("incomeRoot");
            category.setDepth(1);
        } else {
            category.setId(-1);
            category.setName("root");
            category.setDepth(0);
        }
        category.setParentId(0);
        category.setType(0);
        return category;
    }

    /**
     * Only id and name are set. parentId, depth, type and the other fields keep their defaults of
     * 0 or null.
     */
    public static Category createEmpty() {
        Category category = new Category();
        category.setId(0);
        category.setName("空分类");
        return category;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getParentId() {
        return parentId;
    }

    public int getDepth() {
        return depth;
    }

    public String getIconName() {
        return iconName;
    }

    public int getHidden() {
        return hidden;
    }

    public long getOrdered() {
        return ordered;
    }

    public int getType() {
        return type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public void setOrdered(long ordered) {
        this.ordered = ordered;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Follows the same rule as Account: id, name and parentId must all match, and two null names
     * count as equal.
     */
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;
        if (getClass() != o.getClass()) {
            return false;
        }
        final Category that = (Category) o;
        return (id == that.getId()) && (TextUtils.equals(name, that.getName())) && parentId == that.getParentId();
    }

    /**
     * Combines id, with its high 32 bits folded in, and the name's hash. A null name adds 0.
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (id ^ (id >>> 32));
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    public Category() {
    }
}
