package app.adapter;

/**
 * The check-up placeholder on a failed image of a MedicalOrderAdapter row.
 */
class MedicalOrderImageLoadListener extends CheckupImageListener {

    MedicalOrderImageLoadListener(MedicalOrderAdapter owner) {
        super(owner);
    }
}
