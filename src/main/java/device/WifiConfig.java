/*
 * Holds a Wi-Fi network's ssid, its password and an ip string. Each is null until its setter or
 * public field is assigned.
 */
package device;

public class WifiConfig {

    public String password;

    public String ssid;

    public String ip;

    public String getPassword() {
        return password;
    }

    public String getSsid() {
        return ssid;
    }

    public String getIp() {
        return ip;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
