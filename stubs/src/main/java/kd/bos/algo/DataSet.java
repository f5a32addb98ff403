package kd.bos.algo;

// Stand-in for the platform's DataSet: rows held in memory, so closing has nothing to release.
public interface DataSet extends Iterable<Row> {

    default void close() {
    }
}
