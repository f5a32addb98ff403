package kd.bos.algo;

// Stand-in for the platform's DataSet row.
public interface Row {

    Object get(String field);
}
