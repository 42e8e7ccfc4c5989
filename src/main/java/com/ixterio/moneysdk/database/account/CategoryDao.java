/*
 * Reads and writes the t_category table, which holds a two-level category tree: depth-1 categories
 * hang under a per-type root and depth-2 categories hang under a depth-1 parent. Most queries
 * select the same nine columns and map each row through readCategory, and the level lists sort by
 * ordered, then lastUpdateTime, then absolute id. listCategoryTreeByType builds the tree in two
 * steps: it loads the roots of a type, then takes the second-level nodes and their transaction
 * totals from listSecondLevelWithAmounts and attaches them by parent id. Inserts and updates stamp
 * lastUpdateTime, and deletes of positive ids are also logged in t_delete.
 */
package com.ixterio.moneysdk.database.account;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixterio.moneysdk.database.DbConfig;
import com.ixterio.moneysdk.database.model.Category;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.vo.AccountTreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CategoryDao extends BaseDao {

	public CategoryDao(DbConfig config) {
		super(config);
	}

    /**
     * Returns the new categoryPOID, or 0 when a deeper category's parent id matches no row, in
     * which case nothing is inserted. The caller must set depth, type and, for depth above 1,
     * parentId before calling. The stored parentId is always taken from the resolved parent.
     */
    public long save(Category category) throws DatabaseException {
        long next;
        // first-level categories hang under the root of their type
        Category parent = category.getDepth() == 1 ? Category.createRoot(category.getType()) : findById(category.getParentId());
        if (parent != null) {
            next = nextIdSeed("t_category");
            // If the first seed is -1 or -56, a second seed is requested once and used as it comes
            // back, without checking it again.
            if (next == -1 || next == -56) {
                next = nextIdSeed("t_category");
            }
            category.setParentId(parent.getId());
            ContentValues values = new ContentValues();
            values.put("categoryPOID", next);
            values.put("name", category.getName());
            values.put("parentCategoryPOID", category.getParentId());
            values.put("depth", category.getDepth());
            values.put("type", category.getType());
            values.put("ordered", category.getOrdered());
            values.put("iconName", category.getIconName());
            values.put("hidden", category.getHidden());
            values.put("lastUpdateTime", currentTimeMillis());
            insertRow("t_category", null, values);
        } else {
            next = 0;
        }
        return next;
    }

    /**
     * Returns the first matching row, or null. Several rows can match, and with no ORDER BY the
     * row returned among them is not fixed.
     */
    public Category findByNameTypeAndDepth(String name, int type, int depth) {
        Cursor c = null;
        try {
            c = rawQuery2("SELECT categoryPOID, name, parentCategoryPOID, depth,type, ordered, iconName, hidden, lastUpdateTime FROM t_category  WHERE name = ? and type = ? and depth = ? ", new String[]{name, String.valueOf(type), String.valueOf(depth)});
            return c.moveToNext() ? readCategory(c) : null;
        } finally {
            closeCursor(c);
        }
    }

    /**
     * Lists the first-level categories of every type. Ties on ordered fall back to the older
     * lastUpdateTime and then to the smaller absolute id, so rows with negative ids sort among
     * positive ones.
     */
    public List<Category> getDatabase() {
        ArrayList<Category> datas = new ArrayList<Category>();
        Cursor c = null;
        try {
            c = rawQuery2("SELECT categoryPOID, name, parentCategoryPOID, depth,type, ordered, iconName, hidden, lastUpdateTime FROM t_category  WHERE depth = 1  ORDER BY ordered ASC, lastUpdateTime ASC, abs(categoryPOID) ASC ", null);
            while (c.moveToNext()) {
                datas.add(readCategory(c));
            }
        } finally {
            closeCursor(c);
        }
        return datas;
    }

    public List<Category> listRootCategoriesByType(int type) {
        ArrayList<Category> categories = new ArrayList<Category>();
        Cursor c = null;
        try {
            c = rawQuery2("SELECT categoryPOID, name, parentCategoryPOID, depth,type, ordered, iconName, hidden, lastUpdateTime FROM t_category  WHERE type = ? AND depth = 1  ORDER BY ordered ASC, lastUpdateTime ASC, abs(categoryPOID) ASC ", new String[]{String.valueOf(type)});
            while (c.moveToNext()) {
                categories.add(readCategory(c));
            }
        } finally {
            closeCursor(c);
        }
        return categories;
    }

    /**
     * Returns true even when no row matched. The result is false only when the tombstone insert
     * into t_delete reports -1. Ids of zero or below are deleted without a tombstone.
     */
    public boolean deleteCategory(long categoryId) throws DatabaseException {
        execSql("DELETE FROM t_category WHERE categoryPOID=" + categoryId);
        boolean success = true;
        if (categoryId > 0) {
            ContentValues values = new ContentValues();
            values.put("tableName", "t_category");
            values.put("id", categoryId);
            values.put("lastUpdateTime", currentTimeMillis());
            if (insertRow("t_delete", null, values) == -1) {
                success = false;
            }
        }
        return success;
    }

    /**
     * True as soon as one row of any type or depth has this exact name.
     */
    public boolean existsByName(String name) {
        Cursor c = null;
        try {
            c = rawQuery2("SELECT categoryPOID, name, parentCategoryPOID, depth,type, ordered, iconName, hidden, lastUpdateTime FROM t_category  WHERE name = ? ", new String[]{name});
            return c.moveToNext();
        } finally {
            closeCursor(c);
        }
    }

	public Category findById(long identifier) {
		Cursor c = null;
		try {
			c = rawQuery2("SELECT categoryPOID, name, parentCategoryPOID, depth,type, ordered, iconName, hidden, lastUpdateTime FROM t_category  WHERE categoryPOID = ? ", new String [] {String.valueOf(identifier)});
            return c.moveToNext() ? readCategory(c) : null;
		} finally {
			closeCursor(c);
		}
	}
	
	public Category findByName(String name) {
		Cursor c = null;
		try {
			c = rawQuery2("SELECT categoryPOID, name, parentCategoryPOID, depth,type, ordered, iconName, hidden, lastUpdateTime FROM t_category  WHERE name = ? ", new String [] {name});
            return c.moveToNext() ? readCategory(c) : null;
		} finally {
			closeCursor(c);
		}
	}
	
    /**
     * Looks columns up by name, so the cursor must contain all nine columns named here. Every
     * query that calls this method selects them.
     */
    private Category readCategory(Cursor cursor) {
        Category category = new Category();
        category.setId(cursor.getLong(cursor.getColumnIndex("categoryPOID")));
        category.setName(cursor.getString(cursor.getColumnIndex("name")));
        category.setParentId(cursor.getLong(cursor.getColumnIndex("parentCategoryPOID")));
        category.setDepth(cursor.getInt(cursor.getColumnIndex("depth")));
        category.setType(cursor.getInt(cursor.getColumnIndex("type")));
        category.setOrdered(cursor.getLong(cursor.getColumnIndex("ordered")));
        category.setIconName(cursor.getString(cursor.getColumnIndex("iconName")));
        category.setHidden(cursor.getInt(cursor.getColumnIndex("hidden")));
        category.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        return category;
    }

    /**
     * Second-level categories of all types, in the same sort order as the first-level lists.
     */
    public List<Category> listSecondLevelCategories() {
        List<Category> categories = new ArrayList<Category>();
        Cursor c = null;
        try {
            c = rawQuery2("SELECT categoryPOID, name, parentCategoryPOID, depth,type, ordered, iconName, hidden, lastUpdateTime FROM t_category  WHERE depth = 2  ORDER BY ordered ASC, lastUpdateTime ASC, abs(categoryPOID) ASC ", null);
            while (c.moveToNext()) {
                categories.add(readCategory(c));
            }
        } finally {
            closeCursor(c);
        }
        return categories;
    }

    public List<Category> listSecondLevelCategoriesByType(int type) {
        List<Category> categories = new ArrayList<Category>();
        Cursor c = null;
        try {
            c = rawQuery2("SELECT categoryPOID, name, parentCategoryPOID, depth,type, ordered, iconName, hidden, lastUpdateTime FROM t_category  WHERE depth = 2 AND type = ?  ORDER BY ordered ASC, lastUpdateTime ASC, abs(categoryPOID) ASC ", new String[]{String.valueOf(type)});
            while (c.moveToNext()) {
                categories.add(readCategory(c));
            }
        } finally {
            closeCursor(c);
        }
        return categories;
    }

    /**
     * Changes only name, iconName and hidden, and the row keeps its parent, depth, type and order.
     * Returns true when at least one row with the category's id was updated.
     */
    public boolean updateCategory(Category category) {
        boolean result = false;
        ContentValues v = new ContentValues();
        v.put("name", category.getName());
        v.put("iconName", category.getIconName());
        v.put("hidden", category.getHidden());
        v.put("lastUpdateTime", currentTimeMillis());
        int rows = updateRows("t_category", v, "categoryPOID = ? ", new String[]{String.valueOf(category.getId())});
        if (rows > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Root nodes start selected with amount 0, while child nodes come back unselected from
     * listSecondLevelWithAmounts. If there are no roots, the second-level query is skipped and an
     * empty list is returned.
     */
    public List<AccountTreeNode> listCategoryTreeByType(int accountType) {
        List<AccountTreeNode> categoryTrees = new ArrayList<AccountTreeNode>();
        String [] args = new String[] {String.valueOf(accountType)};
        Cursor cursor = null;
        try {
            cursor = rawQuery2("SELECT categoryPOID, name, parentCategoryPOID, depth,type, ordered, iconName, hidden, lastUpdateTime FROM t_category  WHERE type = ? AND depth = 1  ORDER BY ordered ASC, lastUpdateTime ASC, abs(categoryPOID) ASC ", args);
            List<AccountTreeNode> rootCategories = new ArrayList<AccountTreeNode>(cursor.getCount());
            while (cursor.moveToNext()) {
                Category category = readCategory(cursor);

                AccountTreeNode categoryTree = new AccountTreeNode(category);
                categoryTree.setSelected(true);
                categoryTree.setAmount(0.0D);

                rootCategories.add(categoryTree);
            }
            if (rootCategories.size() > 0) {
                // Groups the second-level nodes by parent id, keeping their query order (ordered
                // ascending, lastUpdateTime descending) within each group.
                Map<Long, List<AccountTreeNode>> groupCategories = new HashMap<Long, List<AccountTreeNode>>();
                List<AccountTreeNode> list = listSecondLevelWithAmounts(accountType);
                for (AccountTreeNode categoryTree : list) {
                    long parentId = categoryTree.getAccount().getParentId();
                    List<AccountTreeNode> categories = groupCategories.get(parentId);
                    if (categories == null) {
                        categories = new ArrayList<AccountTreeNode>();
                        categories.add(categoryTree);
                        groupCategories.put(parentId, categories);
                    } else {
                        categories.add(categoryTree);
                    }
                }
                for (AccountTreeNode rootTree : rootCategories) {
                    long rootId = rootTree.getAccount().getId();
                    List<AccountTreeNode> secondCategories = groupCategories.get(rootId);
                    // A root with no children is left out of the result. Otherwise its amount is
                    // the sum of its children's amounts: children of 12.5 and 7.5 give the root
                    // 20.0.
                    if ((secondCategories != null) && (secondCategories.size() > 0)) {
                        double amount = 0.0D;
                        for (AccountTreeNode secondTree : secondCategories) {
                            amount += secondTree.getAmount();
                        }
                        rootTree.setAmount(amount);
                        rootTree.setChildren(secondCategories);
                        categoryTrees.add(rootTree);
                    }
                }
            }
        } finally {
            closeCursor(cursor);
        }
        return categoryTrees;
    }

    /**
     * Returns only depth-2 children, in no fixed order. Returns an empty list when the parent has
     * none.
     */
    public List<Category> listChildrenByParentId(long  parentId) {
        List<Category> categories = new ArrayList<Category>();
        Cursor c = null;
        try {
            c = rawQuery2("SELECT categoryPOID, name, parentCategoryPOID, depth,type, ordered, iconName, hidden, lastUpdateTime FROM t_category  WHERE parentCategoryPOID = ? AND depth = 2 ", new String []{String.valueOf(parentId)});
            while (c.moveToNext()) {
                Category category = readCategory(c);
                categories.add(category);
            }
        } finally {
            closeCursor(c);
        }
        return categories;
    }

    /**
     * Maps iconName to categoryPOID for rows whose iconName starts with "group". When two rows
     * share an icon name, the later row's id replaces the earlier one, and the key keeps its first
     * position in the map.
     */
    public Map<String, Long> findGroupIdsByIconName() {
       Cursor cursor = null;
       try {
           cursor = rawQuery2("select categoryPOID, iconName from t_category where iconName like 'group%' ", null);
           // Sized at four thirds of the row count so the default 0.75 load factor holds every row
           // without a resize.
           Map<String, Long> groupIds = new LinkedHashMap<String, Long>(4 * cursor.getCount() / 3 + 1);
           while (cursor.moveToNext()) {
               Long categoryId = cursor.getLong(cursor.getColumnIndex("categoryPOID"));
               String iconName = cursor.getString(cursor.getColumnIndex("iconName"));
               groupIds.put(iconName, categoryId);
           }
           return groupIds;
       } finally {
           closeCursor(cursor);
       }
    }

    /**
     * Returns one unselected node per second-level category of the type, with amount set to the
     * converted total of its transactions. The subquery keeps only transactions of type 0 or 1 and
     * reads the currency from the buyer account for type 0 and from the seller account for type 1.
     * Each tradeMoney is multiplied by that currency's rate, or by 1 when t_exchange has no row
     * for it. For example, 100 at rate 0.5 plus 20 with no rate gives 70. Categories with no such
     * transactions get no subquery row, so their amount column is NULL.
     */
    public List<AccountTreeNode> listSecondLevelWithAmounts(int type) {
        List<AccountTreeNode> categories = new ArrayList<AccountTreeNode>();
        String sql = "select cat.categoryPOID as categoryPOID," +
                "cat.name as name," +
                "cat.parentCategoryPOID as parentId," +
                "cat.type as type," +
                "cat.depth as depth," +
                "cat.ordered as ordered," +
                "cat.iconName as iconName," +
                "cat.hidden as hidden," +
                "cat.lastUpdateTime as lastUpdateTime," +
                "categoryTransInfo.amount as amount " +
                "from t_category as cat " +
                "left join (" +
                    " select category.categoryPOID as categoryPOID," +
                    " sum((case when e.rate is null then 1 else e.rate end) * t.tradeMoney) as amount " +
                    " from t_category as category " +
                    " left join t_transaction as t on category.categoryPOID = t.categoryPOID " +
                    " left join t_account as account on account.accountPOID = (case when t.type = 0 then t.buyerAccountPOID when t.type = 1 then t.sellerAccountPOID else t.buyerAccountPOID end) " +
                    " left join t_exchange as e on e.sell = account.currencyType " +
                    " where category.type = ? and category.depth = 2 and t.type in (0,1) group by category.categoryPOID " +
                " ) as categoryTransInfo on cat.categoryPOID = categoryTransInfo.categoryPOID " +
                " where cat.type = ? and cat.depth = 2 order by cat.ordered asc, cat.lastUpdateTime desc ";
        Cursor c = null;
        // The same type fills both placeholders, one in the subquery filter and one in the outer
        // filter.
        String [] args = new String[]{String.valueOf(type), String.valueOf(type)};
        try {
            c = rawQuery2(sql, args);
            while (c.moveToNext()) {
                Category category = new Category();
                category.setId(c.getLong(c.getColumnIndex("categoryPOID")));
                category.setName(c.getString(c.getColumnIndex("name")));
                // The outer query aliases parentCategoryPOID as parentId, which is why this method
                // maps columns itself instead of calling readCategory.
                category.setParentId(c.getLong(c.getColumnIndex("parentId")));
                category.setType(c.getInt(c.getColumnIndex("type")));
                category.setDepth(c.getInt(c.getColumnIndex("depth")));
                category.setOrdered(c.getLong(c.getColumnIndex("ordered")));
                category.setHidden(c.getInt(c.getColumnIndex("hidden")));
                category.setIconName(c.getString(c.getColumnIndex("iconName")));
                category.setLastUpdateTime(c.getLong(c.getColumnIndex("lastUpdateTime")));
                double amount = c.getDouble(c.getColumnIndex("amount"));

                AccountTreeNode treeNode = new AccountTreeNode(category);
                treeNode.setSelected(false);
                treeNode.setAmount(amount);
                categories.add(treeNode);
            }
        } finally {
            closeCursor(c);
        }
        return categories;
    }

	
}
