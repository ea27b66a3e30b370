package product;

/**
 * Names of the company's products by product id, as the common library's user agent shows them.
 */
public final class ProductNames {

    private ProductNames() {
    }

    /**
     * The id itself when the product is not known to this build.
     */
    public static String getName(String productId) {
        if ("367".equals(productId)) {
            return "AiCut";
        }
        return productId;
    }
}
