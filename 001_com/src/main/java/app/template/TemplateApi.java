/*
 * Fetches template pages and category lists from the server as protobuf messages through
 * ProtoHttpClient, and converts templates into the app's DataBean models. requestTemplates posts a
 * GetTemplateRequest to a URL from UrlConfig and copies the paging fields and converted templates
 * into a TemplateListBean. getTemplateData calls it for page 1 and keeps only the template list.
 * Each request method catches exceptions and returns null, so null means either a failure or an
 * empty body. defaultColors builds a fixed palette of thirteen hex colors without any network
 * call.
 */
package app.template;

import android.text.TextUtils;

import com.zendaza.server.ctsmove.main.GlobalApplication;
import com.zenralix.matrix.ProtoHttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nano.PTu$CategoryInfo;
import nano.PTu$Extends;
import nano.PTu$GetCategoriesRequest;
import nano.PTu$GetCategoriesResponse;
import nano.PTu$GetTemplateRequest;
import nano.PTu$GetTemplateResponse;
import nano.PTu$TempInfo;
import nano.PTu$Translations;
import nano.PTu$WidthHeight;

import com.zendaza.server.ctsmove.main.template.model.DataBean;
import com.zendaza.server.ctsmove.main.template.model.TemplateListBean;
import model.TemplateResponse;
import model.ThemeColors;
import config.UrlConfig;

public class TemplateApi {

    /**
     * Null input gives null output; the original and thumbnail sizes are assigned only when
     * present in the message.
     */
    private static DataBean.ExtendsBean convertExtends(PTu$Extends exts) {
        if (exts == null) {
            return null;
        }
        DataBean.ExtendsBean extendsInfo = new DataBean.ExtendsBean();
        extendsInfo.size_rate = exts.sizeRate;
        PTu$WidthHeight widthHeight = exts.original;
        if (widthHeight != null) {
            DataBean.ExtendsBean.OriginalBean originalSize = new DataBean.ExtendsBean.OriginalBean();
            extendsInfo.original = originalSize;
            originalSize.width = widthHeight.width;
            originalSize.height = widthHeight.height;
        }
        PTu$WidthHeight thumbnailWidthHeight = exts.thumbnail;
        if (thumbnailWidthHeight != null) {
            DataBean.ExtendsBean.ThumbnailBean thumbnailSize = new DataBean.ExtendsBean.ThumbnailBean();
            extendsInfo.thumbnail = thumbnailSize;
            thumbnailSize.width = thumbnailWidthHeight.width;
            thumbnailSize.height = thumbnailWidthHeight.height;
        }
        return extendsInfo;
    }

    /**
     * Converts each TempInfo field by field and keeps the input order; id and category go through
     * String.valueOf, so a value of 42 becomes "42". A null array gives null and an empty array
     * gives an empty list.
     */
    private static List<DataBean> convertTemplates(PTu$TempInfo[] tempInfos) {
        if (tempInfos == null) {
            return null;
        }
        List<DataBean> arrayList = new ArrayList<>(tempInfos.length);
        for (PTu$TempInfo tempInfo : tempInfos) {
            DataBean imageTemplateBean = new DataBean();
            imageTemplateBean.id = String.valueOf(tempInfo.id);
            imageTemplateBean.title = tempInfo.title;
            imageTemplateBean.thumbnail = tempInfo.thumbnail;
            imageTemplateBean.template = tempInfo.template;
            imageTemplateBean.category = String.valueOf(tempInfo.category);
            imageTemplateBean.category_cn = tempInfo.categoryCn;
            imageTemplateBean.description = tempInfo.description;
            imageTemplateBean.json = tempInfo.json;
            imageTemplateBean.sort = tempInfo.sort;
            imageTemplateBean.created_at = tempInfo.createdAt;
            imageTemplateBean.updated_at = tempInfo.updatedAt;
            imageTemplateBean.deleted_at = tempInfo.deletedAt;
            imageTemplateBean.ads_unlock = tempInfo.adsUnlock;
            imageTemplateBean.thumbnail_url = tempInfo.thumbnailUrl;
            imageTemplateBean.thumbnail_origin_url = tempInfo.thumbnailOriginUrl;
            imageTemplateBean.template_url = tempInfo.templateUrl;
            imageTemplateBean.title_cn = tempInfo.titleCn;
            imageTemplateBean.extendsX = convertExtends(tempInfo.extendsX);
            imageTemplateBean.translations = convertTranslations(tempInfo.translations);
            arrayList.add(imageTemplateBean);
        }
        return arrayList;
    }

    /**
     * Uses the same null rule as convertTemplates; each translation's id, locale, template id and
     * title are copied unchanged.
     */
    private static List<DataBean.TranslationsBean> convertTranslations(PTu$Translations[] translationsArr) {
        if (translationsArr == null) {
            return null;
        }
        List<DataBean.TranslationsBean> arrayList = new ArrayList<>();
        for (PTu$Translations translations : translationsArr) {
            DataBean.TranslationsBean translation = new DataBean.TranslationsBean();
            translation.id = translations.id;
            translation.locale = translations.locale;
            translation.template_id = translations.templateId;
            translation.title = translations.title;
            arrayList.add(translation);
        }
        return arrayList;
    }

    public static ThemeColors defaultColors() {
        ThemeColors themeColors = new ThemeColors();
        List<String> mColors = new ArrayList<>();
        mColors.add("#e50b1a");
        mColors.add("#2388ff");
        mColors.add("#ffffff");
        mColors.add("#d1d1d1");
        mColors.add("#6ed0ff");
        mColors.add("#eea6c2");
        mColors.add("#698cff");
        mColors.add("#bd0ee0");
        mColors.add("#00cc8d");
        mColors.add("#848484");
        mColors.add("#000000");
        mColors.add("#bf886e");
        mColors.add("#f58b23");
        // The palette is reached as data.data.color, so both nested holders are created first.
        themeColors.data = new ThemeColors.Data();
        themeColors.data.data = new ThemeColors.Data.ColorList();
        themeColors.data.data.color = mColors;
        return themeColors;
    }

    public static TemplateResponse getTemplateData(String category_id) {
        try {
            // Only page 1 is fetched, and its paging fields are dropped once the list is taken
            // out.
            TemplateListBean requestTemplates = requestTemplates(category_id, 1, 0);
            if (requestTemplates != null && requestTemplates.data != null) {
                TemplateResponse templateResponse = new TemplateResponse();
                templateResponse.data = requestTemplates.data.data;
                return templateResponse;
            }
        } catch (Exception e) {
        }
        // Reached after an exception, a null result or a result without page data.
        return null;
    }

    public static TemplateListBean requestTemplates(String category_id, int page, int i) {
        String urlPath = UrlConfig.buildUrl("/p_tu/get_templates");

        try {
            PTu$GetTemplateRequest request = new PTu$GetTemplateRequest();
            // A null or empty category id is sent as 0; a non-numeric one makes parseInt throw,
            // which the catch below turns into a null return.
            request.categoryId = TextUtils.isEmpty(category_id) ? 0 : Integer.parseInt(category_id);
            request.page = page;
            PTu$GetTemplateResponse response = ProtoHttpClient.post(GlobalApplication.getContext(), urlPath, request, PTu$GetTemplateResponse.class).getBody();
            // getBody can be null, and that case falls through to the null return.
            if (response != null) {
                TemplateListBean templateListResponse = new TemplateListBean();
                TemplateListBean.DataBeanPage templateListPage = new TemplateListBean.DataBeanPage();
                templateListPage.current_page = response.currentPage;
                templateListPage.first_page_url = response.firstPageUrl;
                templateListPage.from = response.from;
                templateListPage.next_page_url = response.nextPageUrl;
                templateListPage.path = response.path;
                templateListPage.per_page = response.perPage;
                templateListPage.prev_page_url = response.prevPageUrl;
                templateListPage.to = response.to;
                // A response without a data array leaves the page's list null.
                templateListPage.data = convertTemplates(response.data);
                templateListResponse.data = templateListPage;
                return templateListResponse;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static List<PTu$CategoryInfo> requestCategories() {
        String urlPath = UrlConfig.buildUrl("/p_tu/get_categories");
        try {
            PTu$GetCategoriesRequest request = new PTu$GetCategoriesRequest();
            PTu$GetCategoriesResponse response = ProtoHttpClient.post(GlobalApplication.getContext(), urlPath, request, PTu$GetCategoriesResponse.class).getBody();
            if (response != null) {
                // Copies the categories array into a new list that callers can modify.
                return new ArrayList<>(Arrays.asList(response.categories));
            }
        } catch (Exception e) {
        }
        return null;
    }
}
