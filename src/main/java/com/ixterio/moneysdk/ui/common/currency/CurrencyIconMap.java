/*
 * Maps drawable key strings of the form currency_icon_ plus a three-letter lowercase code to
 * Android drawable resource ids, and answers lookups through one static method. The table is
 * filled once in a static initializer when the class is first loaded, and getCurrencyIcon only
 * reads from it after that. Lookups are exact string matches. Any key that is not registered gets
 * the CNY drawable instead of failing, including a bare code without the prefix, a different
 * letter case, or null.
 */
package com.ixterio.moneysdk.ui.common.currency;

import com.ixterio.moneysdk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state, since the field and the method are both static. Callers use the class
 * only through getCurrencyIcon.
 */
public class CurrencyIconMap {

    /**
     * Keys are full resource-style names such as currency_icon_usd, not bare codes. Values are
     * R.drawable ids, which are fixed when the app is built. The map is a plain unsynchronized
     * HashMap, but it is filled during class initialization and only read afterwards, so any
     * thread that reads it after loading sees the complete table.
     */
    private static final Map<String, Integer> iconMap=new HashMap();
    static{
        // Each entry must name an existing drawable, or the R.drawable reference will not compile.
        // Adding a currency therefore means adding one put here and a matching drawable resource.
        // Putting the same key twice keeps only the last id, because HashMap.put replaces the
        // stored value.
        iconMap.put("currency_icon_aed",R.drawable.currency_icon_aed);
        iconMap.put("currency_icon_all",R.drawable.currency_icon_all);
        iconMap.put("currency_icon_ang",R.drawable.currency_icon_ang);
        iconMap.put("currency_icon_aoa",R.drawable.currency_icon_aoa);
        iconMap.put("currency_icon_ars",R.drawable.currency_icon_ars);
        iconMap.put("currency_icon_aud",R.drawable.currency_icon_aud);
        iconMap.put("currency_icon_awg",R.drawable.currency_icon_awg);
        iconMap.put("currency_icon_amd",R.drawable.currency_icon_amd);
        iconMap.put("currency_icon_bbd",R.drawable.currency_icon_bbd);
        iconMap.put("currency_icon_bdt",R.drawable.currency_icon_bdt);
        iconMap.put("currency_icon_bgn",R.drawable.currency_icon_bgn);
        iconMap.put("currency_icon_bhd",R.drawable.currency_icon_bhd);
        iconMap.put("currency_icon_bnd",R.drawable.currency_icon_bnd);
        iconMap.put("currency_icon_bob",R.drawable.currency_icon_bob);
        iconMap.put("currency_icon_brl",R.drawable.currency_icon_brl);
        iconMap.put("currency_icon_bwp",R.drawable.currency_icon_bwp);
        iconMap.put("currency_icon_byr",R.drawable.currency_icon_byr);
        iconMap.put("currency_icon_bzd",R.drawable.currency_icon_bzd);
        iconMap.put("currency_icon_cad",R.drawable.currency_icon_cad);
        iconMap.put("currency_icon_chf",R.drawable.currency_icon_chf);
        iconMap.put("currency_icon_clp",R.drawable.currency_icon_clp);
        iconMap.put("currency_icon_cny",R.drawable.currency_icon_cny);
        iconMap.put("currency_icon_cop",R.drawable.currency_icon_cop);
        iconMap.put("currency_icon_crc",R.drawable.currency_icon_crc);
        iconMap.put("currency_icon_cyp",R.drawable.currency_icon_cyp);
        iconMap.put("currency_icon_czk",R.drawable.currency_icon_czk);
        iconMap.put("currency_icon_dkk",R.drawable.currency_icon_dkk);
        iconMap.put("currency_icon_dop",R.drawable.currency_icon_dop);
        iconMap.put("currency_icon_dzd",R.drawable.currency_icon_dzd);
        iconMap.put("currency_icon_ecs",R.drawable.currency_icon_ecs);
        iconMap.put("currency_icon_eek",R.drawable.currency_icon_eek);
        iconMap.put("currency_icon_egp",R.drawable.currency_icon_egp);
        iconMap.put("currency_icon_etb",R.drawable.currency_icon_etb);
        iconMap.put("currency_icon_eur",R.drawable.currency_icon_eur);
        iconMap.put("currency_icon_fjd",R.drawable.currency_icon_fjd);
        iconMap.put("currency_icon_gbp",R.drawable.currency_icon_gbp);
        iconMap.put("currency_icon_ghs",R.drawable.currency_icon_ghs);
        iconMap.put("currency_icon_gnf",R.drawable.currency_icon_gnf);
        iconMap.put("currency_icon_gtq",R.drawable.currency_icon_gtq);
        iconMap.put("currency_icon_gyd",R.drawable.currency_icon_gyd);
        iconMap.put("currency_icon_gel",R.drawable.currency_icon_gel);
        iconMap.put("currency_icon_hkd",R.drawable.currency_icon_hkd);
        iconMap.put("currency_icon_hnl",R.drawable.currency_icon_hnl);
        iconMap.put("currency_icon_hrk",R.drawable.currency_icon_hrk);
        iconMap.put("currency_icon_huf",R.drawable.currency_icon_huf);
        iconMap.put("currency_icon_idr",R.drawable.currency_icon_idr);
        iconMap.put("currency_icon_ils",R.drawable.currency_icon_ils);
        iconMap.put("currency_icon_inr",R.drawable.currency_icon_inr);
        iconMap.put("currency_icon_iqd",R.drawable.currency_icon_iqd);
        iconMap.put("currency_icon_irr",R.drawable.currency_icon_irr);
        iconMap.put("currency_icon_isk",R.drawable.currency_icon_isk);
        iconMap.put("currency_icon_jmd",R.drawable.currency_icon_jmd);
        iconMap.put("currency_icon_jny",R.drawable.currency_icon_jny);
        iconMap.put("currency_icon_jod",R.drawable.currency_icon_jod);
        iconMap.put("currency_icon_jpy",R.drawable.currency_icon_jpy);
        iconMap.put("currency_icon_kes",R.drawable.currency_icon_kes);
        iconMap.put("currency_icon_kgs",R.drawable.currency_icon_kgs);
        iconMap.put("currency_icon_khr",R.drawable.currency_icon_khr);
        iconMap.put("currency_icon_krw",R.drawable.currency_icon_krw);
        iconMap.put("currency_icon_kwd",R.drawable.currency_icon_kwd);
        iconMap.put("currency_icon_kyd",R.drawable.currency_icon_kyd);
        iconMap.put("currency_icon_kzt",R.drawable.currency_icon_kzt);
        iconMap.put("currency_icon_kpw",R.drawable.currency_icon_kpw);
        iconMap.put("currency_icon_lak",R.drawable.currency_icon_lak);
        iconMap.put("currency_icon_lbp",R.drawable.currency_icon_lbp);
        iconMap.put("currency_icon_lcp",R.drawable.currency_icon_lcp);
        iconMap.put("currency_icon_lkp",R.drawable.currency_icon_lkp);
        iconMap.put("currency_icon_lkr",R.drawable.currency_icon_lkr);
        iconMap.put("currency_icon_ltl",R.drawable.currency_icon_ltl);
        iconMap.put("currency_icon_lvl",R.drawable.currency_icon_lvl);
        iconMap.put("currency_icon_mad",R.drawable.currency_icon_mad);
        iconMap.put("currency_icon_mdl",R.drawable.currency_icon_mdl);
        iconMap.put("currency_icon_mga",R.drawable.currency_icon_mga);
        iconMap.put("currency_icon_mkd",R.drawable.currency_icon_mkd);
        iconMap.put("currency_icon_mmk",R.drawable.currency_icon_mmk);
        iconMap.put("currency_icon_mnt",R.drawable.currency_icon_mnt);
        iconMap.put("currency_icon_mop",R.drawable.currency_icon_mop);
        iconMap.put("currency_icon_mro",R.drawable.currency_icon_mro);
        iconMap.put("currency_icon_mtl",R.drawable.currency_icon_mtl);
        iconMap.put("currency_icon_mur",R.drawable.currency_icon_mur);
        iconMap.put("currency_icon_mvr",R.drawable.currency_icon_mvr);
        iconMap.put("currency_icon_mxn",R.drawable.currency_icon_mxn);
        iconMap.put("currency_icon_myr",R.drawable.currency_icon_myr);
        iconMap.put("currency_icon_nad",R.drawable.currency_icon_nad);
        iconMap.put("currency_icon_ngn",R.drawable.currency_icon_ngn);
        iconMap.put("currency_icon_nio",R.drawable.currency_icon_nio);
        iconMap.put("currency_icon_nok",R.drawable.currency_icon_nok);
        iconMap.put("currency_icon_npr",R.drawable.currency_icon_npr);
        iconMap.put("currency_icon_nzd",R.drawable.currency_icon_nzd);
        iconMap.put("currency_icon_omr",R.drawable.currency_icon_omr);
        iconMap.put("currency_icon_pen",R.drawable.currency_icon_pen);
        iconMap.put("currency_icon_pgk",R.drawable.currency_icon_pgk);
        iconMap.put("currency_icon_php",R.drawable.currency_icon_php);
        iconMap.put("currency_icon_pkr",R.drawable.currency_icon_pkr);
        iconMap.put("currency_icon_pln",R.drawable.currency_icon_pln);
        iconMap.put("currency_icon_pyg",R.drawable.currency_icon_pyg);
        iconMap.put("currency_icon_qar",R.drawable.currency_icon_qar);
        iconMap.put("currency_icon_ron",R.drawable.currency_icon_ron);
        iconMap.put("currency_icon_rsd",R.drawable.currency_icon_rsd);
        iconMap.put("currency_icon_rub",R.drawable.currency_icon_rub);
        iconMap.put("currency_icon_rwf",R.drawable.currency_icon_rwf);
        iconMap.put("currency_icon_sar",R.drawable.currency_icon_sar);
        iconMap.put("currency_icon_scr",R.drawable.currency_icon_scr);
        iconMap.put("currency_icon_sek",R.drawable.currency_icon_sek);
        iconMap.put("currency_icon_sgd",R.drawable.currency_icon_sgd);
        iconMap.put("currency_icon_sit",R.drawable.currency_icon_sit);
        iconMap.put("currency_icon_skk",R.drawable.currency_icon_skk);
        iconMap.put("currency_icon_sll",R.drawable.currency_icon_sll);
        iconMap.put("currency_icon_svc",R.drawable.currency_icon_svc);
        iconMap.put("currency_icon_syp",R.drawable.currency_icon_syp);
        iconMap.put("currency_icon_srd",R.drawable.currency_icon_srd);
        iconMap.put("currency_icon_thb",R.drawable.currency_icon_thb);
        iconMap.put("currency_icon_tnd",R.drawable.currency_icon_tnd);
        iconMap.put("currency_icon_try",R.drawable.currency_icon_try);
        iconMap.put("currency_icon_ttd",R.drawable.currency_icon_ttd);
        iconMap.put("currency_icon_twd",R.drawable.currency_icon_twd);
        iconMap.put("currency_icon_tzs",R.drawable.currency_icon_tzs);
        iconMap.put("currency_icon_uah",R.drawable.currency_icon_uah);
        iconMap.put("currency_icon_ugx",R.drawable.currency_icon_ugx);
        iconMap.put("currency_icon_usd",R.drawable.currency_icon_usd);
        iconMap.put("currency_icon_uyu",R.drawable.currency_icon_uyu);
        iconMap.put("currency_icon_uzs",R.drawable.currency_icon_uzs);
        iconMap.put("currency_icon_vef",R.drawable.currency_icon_vef);
        iconMap.put("currency_icon_vnd",R.drawable.currency_icon_vnd);
        iconMap.put("currency_icon_xaf",R.drawable.currency_icon_xaf);
        iconMap.put("currency_icon_xcd",R.drawable.currency_icon_xcd);
        iconMap.put("currency_icon_xpf",R.drawable.currency_icon_xpf);
        iconMap.put("currency_icon_xof",R.drawable.currency_icon_xof);
        iconMap.put("currency_icon_yer",R.drawable.currency_icon_yer);
        iconMap.put("currency_icon_zar",R.drawable.currency_icon_zar);
        iconMap.put("currency_icon_zmk",R.drawable.currency_icon_zmk);
        iconMap.put("currency_icon_zmw",R.drawable.currency_icon_zmk);
        iconMap.put("currency_icon_zwd",R.drawable.currency_icon_zwd);
    }

    // Unknown names fall back to the CNY icon
    public static int getCurrencyIcon(String name) {
        // HashMap.get returns null both for a key that is missing and for a null name, so one null
        // check covers both cases. For example, getCurrencyIcon("usd") misses because the
        // currency_icon_ prefix is absent, and it falls through to the fallback below.
        Integer icon=iconMap.get(name);
        if(icon==null){
            // The fallback is a real drawable id rather than 0, so callers can pass the result
            // straight to an image view without checking it. As a result, a typo in a key shows
            // the CNY icon rather than raising any error.
            icon=R.drawable.currency_icon_cny;
        }
        // Unboxing the Integer cannot throw here, because the branch above replaces every miss
        // with a drawable id. For currency_icon_eur, the stored id is returned unchanged.
        return icon;
    }
}
