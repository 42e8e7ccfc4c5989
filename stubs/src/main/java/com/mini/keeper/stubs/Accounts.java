package com.mini.keeper.stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that the sign-in, sync and pay stand-ins know, read from stubs/data/accounts.txt (a
 * line: Flyme account name|its token|phone|password|pay password|stock account's rights).
 */
final class Accounts {

    static final class Account {
        final String name;
        final String token;
        /** A Flyme account that signs up binds its phone here. */
        String phone;
        /** The sign-in password; a reset changes it. */
        String password;
        final String payPassword;
        /** The stock account's level-2 right ids, comma-separated; empty: none. */
        final String rights;

        private Account(String[] f) {
            name = f[0];
            token = f[1];
            phone = f[2];
            password = f[3];
            payPassword = f.length > 4 ? f[4] : "";
            rights = f.length > 5 ? f[5] : "";
        }
    }

    private final List<Account> list = new ArrayList<>();

    Accounts(File data) throws IOException {
        if (!data.isFile()) {
            return;
        }
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (!line.startsWith("#") && f.length >= 4) {
                list.add(new Account(f));
            }
        }
    }

    /** An account that signs up by phone: it is named by its phone and has no Flyme token. */
    Account add(String phone, String password) {
        Account a = new Account(new String[] {phone, "", phone, password});
        list.add(a);
        return a;
    }

    List<Account> all() {
        return list;
    }

    /** The account whose token this is; null for an empty or unknown one. */
    Account byToken(String token) {
        for (Account a : list) {
            if (!a.token.isEmpty() && a.token.equals(token)) return a;
        }
        return null;
    }

    Account byName(String name) {
        for (Account a : list) {
            if (a.name.equals(name)) return a;
        }
        return null;
    }

    Account byPhone(String phone) {
        for (Account a : list) {
            if (a.phone.equals(phone)) return a;
        }
        return null;
    }
}
