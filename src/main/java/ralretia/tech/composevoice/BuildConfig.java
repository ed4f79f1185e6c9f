package ralretia.tech.composevoice;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.funny.voicechanger.free.voiceeditor.voiceeffects.soundeffects";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 68;

  public static final String VERSION_NAME = "4.0.4";

  public static final String HASH = "YUhSMGNITTZMeTl6ZEc5eVpYTXVkbTlzYVc4dWRtNHZjM1J2Y21WekwyRndhUzkyTlM0d0wzQjFZbXhwWXk4PQ==";

  public static final String HASH_1 = "hcet.ovog@VVgnuH";

  public static final String HASH_2 = "hcet.ovog@HeLcuD";

  public static final String HASH_3 = "aHR0cHM6Ly9zdG9yZXMudm9saW8udm4vc3RvcmVzL2FwaS92NS4wL3B1YmxpYy8=";

  public static final String HASH_V = "SHVuZ1ZWQGdvdm8xMjM0NQ==";
}
