package unnamed;

public class PickerTheme {

    /** FLOWER lays the swatches out around a centre. */
    public enum Style {
        FLOWER
    }
}
