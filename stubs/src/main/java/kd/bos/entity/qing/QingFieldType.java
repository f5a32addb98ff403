package kd.bos.entity.qing;

// Stand-in for the platform's analysis field types, numbered in the order given.
public enum QingFieldType {
    Text, Int, Number, Date;

    public int toNumber() {
        return ordinal();
    }
}
