/*
 * Builds the app's default preferences as a PreferenceStorage protobuf message. createStorage
 * collects a list that holds global flags, a string, an empty string array and two serialized ad
 * configurations. It then calls addDefaultItems to append the page-scoped "key_enable" switches
 * and copies the list into the storage's items array. Every item is made by PreferenceItemBuilder,
 * whose type code picks the typed value setter. Each value's Java type must therefore match its
 * code: 11 takes Boolean, 15 String, 16 byte[] and 32 StringArray. The enableKeepalive argument
 * chooses both the main ad configuration and the storage version.
 */
package app.preference;

import app.core.BoolConstants;

import com.zendaza.server.ctsmove.main.ads.AdsConfigs;
import com.google.protobuf.nano.MessageNano;
import com.zenralix.mpsp.nano.PreferenceProto;
import com.jalritec.module_base.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class PreferenceDefaults {

    /**
     * Appends to the caller's list and never clears it, so earlier entries stay and duplicates are
     * not filtered. All 21 entries share the key "key_enable" and type 11, and differ only in
     * page. The builder stores the page as prefName, which keeps the same key apart per page.
     * setGlobal(false) leaves each entry's writable field false.
     */
    public static void addDefaultItems(List<PreferenceProto.PreferenceItem> list) {
        // The only entry not fixed at false. It is true unless the channel string ends in "3": a
        // channel ending in "3" gives false, and any other ending gives true. getChannel() must
        // return a non-null string, or endsWith throws NullPointerException.
        list.add(new PreferenceItemBuilder()
                .setPage("splash_express")
                .setKey("key_enable")
                .setType(11)
                .setValue(!ChannelInfo.getChannel().endsWith("3"))
                .setGlobal(false)
                .build());

        // From here on every entry defaults to false, so each of these pages starts with its
        // switch off until stored values replace the defaults.
        list.add(new PreferenceItemBuilder()
                .setPage("watermark_save_standalone")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());

        list.add(new PreferenceItemBuilder()
                .setPage("nowatermark_save_reward")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());

        list.add(new PreferenceItemBuilder()
                .setPage("template_enable_reward")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());

        list.add(new PreferenceItemBuilder()
                .setPage("home_template_native_express")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());

        list.add(new PreferenceItemBuilder()
                .setPage("recommend_template_native_express")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());

        list.add(new PreferenceItemBuilder()
                .setPage("template_page_standalone")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());

        list.add(new PreferenceItemBuilder()
                .setPage("install_clean_native_express")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());

        list.add(new PreferenceItemBuilder()
                .setPage("uninstall_clean_native_express")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());

        list.add(new PreferenceItemBuilder()
                .setPage("wifi_boost_native_express")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());

        list.add(new PreferenceItemBuilder()
                .setPage("lock_screen_content")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());

        list.add(new PreferenceItemBuilder()
                .setPage("tab2_content")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());

        list.add(new PreferenceItemBuilder()
                .setPage("stay_home_standalone")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());

        list.add(new PreferenceItemBuilder()
                .setPage("me_standalone")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());

        list.add(new PreferenceItemBuilder()
                .setPage("replace_portrait_standalone")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());

        list.add(new PreferenceItemBuilder()
                .setPage("more_page_native_express")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());

        list.add(new PreferenceItemBuilder()
                .setPage("sort_standalone")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());

        list.add(new PreferenceItemBuilder()
                .setPage("file_videomanage_standalone")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());

        list.add(new PreferenceItemBuilder()
                .setPage("file_photomanage_standalone")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());

        list.add(new PreferenceItemBuilder()
                .setPage("info_tab_content")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());

        list.add(new PreferenceItemBuilder()
                .setPage("photo_save_page_content")
                .setKey("key_enable")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .build());
    }

    /**
     * enableKeepalive is a boxed Boolean that is unboxed in the ternary and in the if below, so a
     * null argument throws NullPointerException; callers must pass true or false. The result lists
     * the default-page and ad items first and the per-page switches last.
     */
    public static PreferenceProto.PreferenceStorage createStorage(Boolean enableKeepalive) {
        List<PreferenceProto.PreferenceItem> list = new ArrayList<>();

        // Both values are read once and reused for the two copies of each flag, so the
        // "page_default" and "matrix" entries always hold the same value.
        boolean strictVerifyMode = BoolConstants.DEFAULT_ON;
        boolean disableAndroidId = BoolConstants.ALWAYS_ON;

        // The same key is written twice, under "page_default" and "matrix", because the page
        // becomes prefName and each page needs its own copy. setGlobal(true) ends up in the item's
        // writable field. Only the disable_android_id and strict_verify_mode pairs set it to true.
        list.add(new PreferenceItemBuilder()
                .setKey("disable_android_id")
                .setType(11)
                .setValue(disableAndroidId)
                .setGlobal(true)
                .setPage("page_default")
                .build());
        list.add(new PreferenceItemBuilder()
                .setKey("disable_android_id")
                .setType(11)
                .setValue(disableAndroidId)
                .setGlobal(true)
                .setPage("matrix")
                .build());

        // Type 15 routes the value to setStringValue, so the value must be a String; any other
        // type fails the cast in build.
        list.add(new PreferenceItemBuilder()
                .setKey("key_tab_content_name")
                .setType(15)
                .setValue("新闻")
                .setGlobal(false)
                .setPage("page_default")
                .build());
        list.add(new PreferenceItemBuilder()
                .setKey("key_is_verify")
                .setType(11)
                .setValue(true)
                .setGlobal(false)
                .setPage("page_default")
                .build());
        // Unlike the literal true/false values around it, this default comes from
        // BoolConstants.ENABLED, so it changes only with that constant.
        list.add(new PreferenceItemBuilder()
                .setKey("key_pause_lazarus")
                .setType(11)
                .setValue(BoolConstants.ENABLED)
                .setGlobal(false)
                .setPage("page_default")
                .build());
        // A new, empty StringArray is stored under type 32, so the default block list holds no
        // event names.
        PreferenceProto.StringArray eventBlackList = new PreferenceProto.StringArray();
        list.add(new PreferenceItemBuilder()
                .setKey("key_event_black_list")
                .setType(32)
                .setValue(eventBlackList)
                .setGlobal(false)
                .setPage("page_default")
                .build());
        list.add(new PreferenceItemBuilder()
                .setKey("key_matting_local")
                .setType(11)
                .setValue(true)
                .setGlobal(false)
                .setPage("page_default")
                .build());
        list.add(new PreferenceItemBuilder()
                .setKey("key_baidu_news_home")
                .setType(11)
                .setValue(false)
                .setGlobal(false)
                .setPage("page_default")
                .build());

        // The ad configuration is serialized with MessageNano.toByteArray and stored as type 16
        // bytes. true selects createNormalConfig and false selects createStrictConfig, so with
        // false this item and key_strict_ads_configuration are both built from the strict
        // configuration.
        list.add(new PreferenceItemBuilder()
                .setKey("key_ads_configuration")
                .setType(16)
                .setValue(MessageNano.toByteArray(enableKeepalive ? AdsConfigs.createNormalConfig() : AdsConfigs.createStrictConfig()))
                .setGlobal(false)
                .setPage("page_ads_configuration")
                .build());

        // Unlike the default-page items above, this pair is written with setGlobal(true), like the
        // disable_android_id pair.
        list.add(new PreferenceItemBuilder()
                .setKey("strict_verify_mode")
                .setType(11)
                .setValue(strictVerifyMode)
                .setGlobal(true)
                .setPage("page_default")
                .build());
        list.add(new PreferenceItemBuilder()
                .setKey("strict_verify_mode")
                .setType(11)
                .setValue(strictVerifyMode)
                .setGlobal(true)
                .setPage("matrix")
                .build());

        // Always the strict configuration, whatever enableKeepalive is, so readers can fall back
        // to it even when the main ad item holds the normal configuration.
        list.add(new PreferenceItemBuilder()
                .setKey("key_strict_ads_configuration")
                .setType(16)
                .setValue(MessageNano.toByteArray(AdsConfigs.createStrictConfig()))
                .setGlobal(false)
                .setPage("page_ads_configuration")
                .build());

        // Called last, so the per-page switches sit at the tail of items after every default-page
        // and ad-configuration entry.
        addDefaultItems(list);

        PreferenceProto.PreferenceStorage storage = new PreferenceProto.PreferenceStorage();
        // The version separates the two variants: true gives -1 and false gives -2.
        if (enableKeepalive) {
            storage.version = -1L;
        } else {
            storage.version = -2L;
        }
        // The array is presized to list.size(), so toArray fills it in place and items keeps the
        // same order in which entries were added above.
        storage.items = list.toArray(new PreferenceProto.PreferenceItem[list.size()]);
        return storage;
    }
}
