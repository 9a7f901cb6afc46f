/*
 * Holds the XML resource IDs as static int fields that are read by name. Most of the names point
 * to file-path configurations. Its private constructor stops instances from being made.
 */
package com.meltezo.adbase;

public final class R$xml {
    public static int bd_file_paths = 2132148226;
    public static int file_paths = 2132148228;
    public static int fileprovider_paths = 2132148229;
    public static int gdt_file_path = 2132148230;
    public static int keep = 2132148231;
    public static int meishu_file_path = 2132148233;
    public static int network_security_config = 2132148235;
    public static int ow_file_paths = 2132148237;
    public static int provider_paths = 2132148238;
    public static int sigmob_provider_paths = 2132148239;
    public static int wfilepaths = 2132148242;

    private R$xml() {
    }
}
