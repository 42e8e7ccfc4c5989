/*
 * Keeps login state in small files under an app-private folder: the GUID, channel, token and a
 * JCE-encoded address list, with the GUID mirrored to external storage. The constructor fixes test
 * mode from a marker file and then loads module, channel, build type and default addresses from
 * the taf_config.xml asset. Test mode switches both folders to separate test folders and picks the
 * test addresses. migrateLegacyData copies the GUID and channel out of the older database or login
 * file. getAddresses puts saved addresses ahead of the configured ones.
 */
package com.tormetra.login;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Xml;

import com.tormetra.util.AndroidUtils;
import com.tormetra.util.BuglyReporter;
import com.tormetra.util.IoUtils;
import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class LoginDataManager {

    private final Context context;
    private final boolean testMode;

    private String module = "sdk";
    private String channel = "";
    private String buildType = "GA";
    private List<Address> addresses;

    public LoginDataManager(Context context) {
        this.context = context;
        // testMode must be read before parseConfigXml, because parsing uses it to choose between
        // test and production addresses.
        this.testMode = this.isTestMode();
        this.parseConfigXml();
    }

    //--------------------------------------
    //
    // Public 
    //
    //--------------------------------------

    /**
     * Gets pre-defined login channel value
     *
     * @return the login channel value
     */
    public String getChannel() {
        return this.channel;
    }

    public String getDeviceInfo() {
        // Passes both the channel saved on disk (possibly null) and the channel configured in the
        // asset.
        return UrlParams.buildUrl(this.context, this.module, this.buildType, this.readChannel(), this.channel);
    }

    public String getDeviceInfoDetailed() {
        return UrlParams.buildUrl(this.context, this.module, this.buildType, this.readChannel(), this.channel, true);
    }

    public void setTestMode(boolean enable) {
        // This only creates or deletes the marker file. This instance keeps the mode it read at
        // construction, so the change applies only to a LoginDataManager created afterwards.
        File file = new File(this.context.getFilesDir(), "taf_test.dat");
        if (enable) {
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                }
            }
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public boolean isTestMode() {
        File file = new File(this.context.getFilesDir(), "taf_test.dat");
        return file.exists();
    }

    //--------------------------------------
    //
    // Internal
    //
    //--------------------------------------

    public List<Address> getAddresses() {
        // Saved addresses come first and configured ones after, without removing duplicates. For
        // example, 2 cached plus 3 from the asset gives 5 entries, with the cached ones at index 0
        // and 1.
        List<Address> result = new ArrayList<>(8);
        List<Address> address1 = this.readAddresses();
        if (address1 != null && !address1.isEmpty()) {
            result.addAll(address1);
        }

        List<Address> address2 = this.addresses;
        if (address2 != null && !address2.isEmpty()) {
            result.addAll(this.addresses);
        }

        return result;
    }

    public byte[] getGuid() {
        // read GUID from the external file first
        final File rFile = this.getExternalDataFile(this.context.getPackageName() + ".dat");
        // The external copy is preferred. Only when reading it gives null is the internal copy
        // read, and that copy is written outward so both match again.
        byte[] guid = IoUtils.readFile(rFile, 1024);
        if (guid == null) {
            guid = IoUtils.readFile(this.getInternalDataFile("taf_guid.dat"), 1024);
            if (guid != null) {
                IoUtils.writeFile(guid, rFile);
            }
        }
        return guid;
    }

    public String readChannel() {
        // Reads at most 2048 bytes and decodes them with the platform default charset, the same
        // charset saveChannel encodes with.
        byte[] channel = IoUtils.readFile(this.getInternalDataFile("taf_channel.dat"), 2048);
        String result = null;
        if (channel != null) {
            try {
                result = new String(channel);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public byte[] getToken() {
        return IoUtils.readFile(this.getInternalDataFile("taf_token.dat"), 2048);
    }

    /**
     * Gets the address list cache
     *
     * @return the address cache
     */
    List<Address> readAddresses() {
        // Reads up to 1 MiB (1024 << 10 bytes). The one-item list tells the JCE reader the element
        // type, and a decode failure returns null just like a missing file.
        byte[] bytes = IoUtils.readFile(this.getInternalDataFile("taf_address.dat"), 1024 << 10);
        if (bytes != null) {
            List<Address> tmpList = new ArrayList<>();
            tmpList.add(new Address());

            try {
                JceInputStream _is = new JceInputStream(bytes);
                return _is.read(tmpList, 0, false);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    void saveGuid(byte[] guid) {
        // Only a failed internal write is reported; the result of the external write is ignored.
        if (!IoUtils.writeFile(guid, this.getInternalDataFile("taf_guid.dat"))) {
            BuglyReporter.reportMessage("[LoginDataManager] saveGUID FAILED");
        }
        // save GUID to the external file
        IoUtils.writeFile(guid, this.getExternalDataFile(this.context.getPackageName() + ".dat"));
    }

    void saveChannel(String channel) {
        IoUtils.writeFile(channel.getBytes(), this.getInternalDataFile("taf_channel.dat"));
    }

    void saveToken(byte[] token) {
        IoUtils.writeFile(token, this.getInternalDataFile("taf_token.dat"));
    }

    void saveAddresses(List<Address> addresses) {
        File file = this.getInternalDataFile("taf_address.dat");
        try {
            JceOutputStream os = new JceOutputStream();
            // The list is written under tag 0, the tag readAddresses reads back.
            os.write(addresses, 0);
            IoUtils.writeFile(os.toByteArray(), file);
        } catch (Exception ignored) {
        }
    }

    /**
     * Migrates the legacy login data.
     * <p>
     * The old login data cache will be deleted.
     */
    boolean migrateLegacyData() {
        // An existing internal GUID file stops migration. Nothing legacy is read or deleted and
        // false is returned.
        if (this.getInternalDataFile("taf_guid.dat").exists()) {
            return false;
        }

        // legacy database
        File legacyFile1 = this.context.getDatabasePath("taf.db");

        // legacy login file
        File legacyFile2 = new File(this.context.getFilesDir(), "taf_login.dat");
        // The database takes priority. When it exists, the legacy login file is neither read nor
        // deleted in this call.
        if (legacyFile1.exists()) {
            LegacyConfigStore store = new LegacyConfigStore(this.context);

            byte[] guid = store.getGuid();
            String channel = store.getChannelOrigin();

            // The store is closed before deleteDatabase removes the file.
            store.close();

            if (guid != null) {
                this.saveGuid(guid);
            }

            if (!TextUtils.isEmpty(channel)) {
                this.saveChannel(channel);
            }

            this.context.deleteDatabase("taf.db");
            return true;
        }

        if (legacyFile2.exists()) {
            // The legacy file holds the GUID at tag 0 and the channel at tag 1 and is read up to
            // 16 KiB. If decoding fails after the GUID was read, the GUID is still saved.
            byte[] datas = IoUtils.readFile(legacyFile2, 1024 << 4);
            if (datas != null) {
                byte[] guid = null;
                String channel = null;

                try {
                    JceInputStream _is = new JceInputStream(datas);
                    guid = _is.read((byte[]) null, 0, false);
                    channel = _is.read((String) null, 1, false);
                } catch (Exception ignored) {
                }

                if (guid != null) {
                    this.saveGuid(guid);
                }

                if (!TextUtils.isEmpty(channel)) {
                    this.saveChannel(channel);
                }
            }
            // The file is deleted even when it was empty or undecodable, so each legacy file is
            // processed only once.
            legacyFile2.delete();
            return true;
        }
        return false;
    }

    //--------------------------------------
    //
    // Private Methods
    //
    //--------------------------------------

    private File getInternalDataFile(String filename) {
        File parentFile;
        if (this.testMode) {
            parentFile = new File(this.context.getFilesDir(), "com.tormetra_test");
        } else {
            parentFile = new File(this.context.getFilesDir(), "com.tormetra");
        }
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return new File(parentFile, filename);
    }

    private File getExternalDataFile(String filename) {
        File parentFile;
        if (this.testMode) {
            parentFile = new File(Environment.getExternalStorageDirectory(), "com.tormetra_test");
        } else {
            parentFile = new File(Environment.getExternalStorageDirectory(), "com.tormetra");
        }

        // The folder is created only when external storage is available, mirroring the id file
        // logic in DeviceIdProvider.
        if (AndroidUtils.hasExternalStorage(this.context) && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        return new File(parentFile, filename);
    }

    private void parseConfigXml() {
        InputStream is = null;
        try {
            is = this.context.getAssets().open("taf_config.xml");

            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");

            int eventType = parser.getEventType();
            // Each start tag is examined. A taf-config tag overrides module, channel and build
            // where those attributes are present, and each qualifying address tag becomes one
            // Address.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if ("taf-config".equals(tagName)) {
                        // module
                        String module = parser.getAttributeValue(null, "module");
                        String channel = parser.getAttributeValue(null, "channel");
                        String build = parser.getAttributeValue(null, "build");
                        if (!TextUtils.isEmpty(module)) {
                            this.module = module;
                        }

                        // channel
                        if (!TextUtils.isEmpty(channel)) {
                            this.channel = channel;
                        }

                        // build type
                        if (!TextUtils.isEmpty(build)) {
                            // Only DB or GA are accepted. Any other build value keeps the current
                            // value, which is GA unless an earlier tag set it.
                            if (build.equals("DB") || build.equals("GA")) {
                                this.buildType = build;
                            }
                        }
                    } else if ("address".equals(tagName)) {
                        // A missing or non-numeric type throws, and the outer catch then ends
                        // parsing. Later tags are skipped, while anything already parsed is kept.
                        int type = Integer.parseInt(parser.getAttributeValue(null, "type"));

                        String servantStr = parser.getAttributeValue(null, "servants");
                        String[] servants = null;
                        if (!TextUtils.isEmpty(servantStr)) {
                            // Servant names are split on commas without trimming, so "a, b" yields
                            // "a" and " b", and the second will not match "b".
                            servants = servantStr.split(",");
                        }

                        // An entry needs a positive type and both a production and a test address,
                        // even though only one of them is stored.
                        if (type > 0) {
                            String production = parser.getAttributeValue(null, "production");
                            String test = parser.getAttributeValue(null, "test");
                            if (!TextUtils.isEmpty(production) && !TextUtils.isEmpty(test)) {
                                Address addr = new Address();
                                addr.type = type;
                                addr.servants = servants;

                                if (this.testMode) {
                                    addr.address = test;
                                } else {
                                    addr.address = production;
                                }

                                if (this.addresses == null) {
                                    this.addresses = new ArrayList<>();
                                }
                                this.addresses.add(addr);
                            }
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception ignored) {
        } finally {
            IoUtils.closeQuietly(is);
        }
    }
}
