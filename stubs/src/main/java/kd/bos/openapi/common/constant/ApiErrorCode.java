package kd.bos.openapi.common.constant;

// Stand-in for the platform's API error codes.
public enum ApiErrorCode {
    Data_Invalid("400");

    private final String statusCode;

    ApiErrorCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
