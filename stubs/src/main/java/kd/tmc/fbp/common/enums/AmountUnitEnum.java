package kd.tmc.fbp.common.enums;

// Stand-in for the treasury foundation's amount units.
public enum AmountUnitEnum {
    ONE("1"), THOUSAND("1000"), TTHOUSAND("10000"), MILLION("1000000"), TMILLION("10000000"), HMILLION("100000000");

    private final String value;

    AmountUnitEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
