/*
 * Turns a list of parsed loan sections into the flat list of block items the list shows, keeping
 * input order. Each section's type picks a parser. "single" gives one recommend item per loan.
 * "multi" gives an optional title bar followed by one plain loan item per loan. Null sections,
 * sections with no type and unknown types add nothing. Both parsers append to the same result
 * list, so items from later sections follow earlier ones.
 */
package com.meizu.flyme.wallet.loan.utils;

import android.text.TextUtils;

import com.meizu.flyme.wallet.block.blockitem.AbsBlockItem;
import com.meizu.flyme.wallet.block.blockitem.BlockTitleBarItem;
import com.meizu.flyme.wallet.loan.blockitem.LoanBlockItem;
import com.meizu.flyme.wallet.loan.blockitem.LoanRecommendBlockItem;
import com.meizu.flyme.wallet.loan.model.LoanInfo;
import com.meizu.flyme.wallet.loan.model.LoanJsonInfo;

import java.util.ArrayList;
import java.util.List;

public class LoanItemUtils {

    /**
     * Never returns null; a null or empty input gives an empty list.
     */
    public static List<AbsBlockItem> parseLoanItems(List<LoanJsonInfo> jsonInfos) {
        List<AbsBlockItem> result = new ArrayList<>();
        if (jsonInfos != null && jsonInfos.size() > 0) {
            for (LoanJsonInfo loanJsonInfo : jsonInfos) {
                if (loanJsonInfo == null || loanJsonInfo.type == null) {
                    continue;
                }
                switch (loanJsonInfo.type) {
                    case "single":
                        parseSingleLoanItem(result, loanJsonInfo);
                        break;
                    case "multi":
                        parseMultiLoanItem(result, loanJsonInfo);
                        break;
                }
            }
        }
        return result;
    }

    // single类型的每个item作为推荐item展示
    private static void parseSingleLoanItem(List<AbsBlockItem> result, LoanJsonInfo loanJsonInfo) {
        // A single section with no items adds nothing.
        if (loanJsonInfo != null && loanJsonInfo.items != null && loanJsonInfo.items.size() > 0) {
            for (LoanInfo loanInfo: loanJsonInfo.items) {
                result.add(new LoanRecommendBlockItem(loanInfo));
            }
        }
    }

    // multi类型展示可选的标题条及一个或多个item
    private static void parseMultiLoanItem(List<AbsBlockItem> result, LoanJsonInfo loanJsonInfo) {
        // A multi section with no items adds nothing, not even its title bar.
        if (loanJsonInfo == null || loanJsonInfo.items == null || loanJsonInfo.items.size() <= 0) {
            return;
        }
        // For example, a multi section with a title and two loans adds three items: the title bar,
        // then two LoanBlockItems.
        if (!TextUtils.isEmpty(loanJsonInfo.title)) {
            // 如果标题非空，则展示标题条
            BlockTitleBarItem item = new BlockTitleBarItem();
            item.setTitle(loanJsonInfo.title);
            item.setHasDivider(false);
            item.setTransparent(false);
            result.add(item);
        }
        for (LoanInfo loanInfo: loanJsonInfo.items) {
            result.add(new LoanBlockItem(loanInfo));
        }
    }
}
