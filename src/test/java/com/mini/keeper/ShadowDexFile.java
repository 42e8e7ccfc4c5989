package com.mini.keeper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import dalvik.system.DexFile;

/**
 * The host's part: on a device the APK's dex lists the app's classes (libraries that look their own
 * generated classes up by name, such as ARouter's route tables, read it); under Robolectric the app's
 * classes are the class folders of the class path, so a dex file's class list is theirs.
 */
@Implements(value = DexFile.class, isInAndroidSdk = false)
public class ShadowDexFile {
    private static List<String> names;

    @Implementation
    protected static synchronized String[] getClassNameList(Object cookie) throws IOException, URISyntaxException {
        if (names == null) {
            List<String> found = new ArrayList<>();
            for (URL root : Collections.list(ShadowDexFile.class.getClassLoader().getResources(""))) {
                if (!"file".equals(root.getProtocol())) {
                    continue;
                }
                Path dir = Paths.get(root.toURI());
                try (Stream<Path> files = Files.walk(dir)) {
                    files.map(f -> dir.relativize(f).toString()).filter(f -> f.endsWith(".class"))
                            .forEach(f -> found.add(f.substring(0, f.length() - 6).replace(File.separatorChar, '.')));
                }
            }
            names = found;
        }
        return names.toArray(new String[0]);
    }
}
