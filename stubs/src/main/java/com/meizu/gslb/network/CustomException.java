// Stand-in for the vendor's GSLB HTTP library (com.meizu.gslb): an error the library reports
// beside I/O errors.
package com.meizu.gslb.network;

public class CustomException extends Exception {
    public CustomException(String message) {
        super(message);
    }
}
