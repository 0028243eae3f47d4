package app.adapter;

/**
 * The check-up placeholder on a failed image of a HealthOrderAdapter row.
 */
class OrderImageLoadingListener extends CheckupImageListener {

    OrderImageLoadingListener(HealthOrderAdapter owner) {
        super(owner);
    }
}
