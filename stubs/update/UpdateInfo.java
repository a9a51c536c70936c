// Stand-in for the app store's update info, as the store held it when asked.
package update;

public class UpdateInfo {
  private final int updateAvailability;
  private final int allowedTypes;
  private final int installStatus;

  UpdateInfo(int updateAvailability, int allowedTypes, int installStatus) {
    this.updateAvailability = updateAvailability;
    this.allowedTypes = allowedTypes;
    this.installStatus = installStatus;
  }

  public int updateAvailability() {
    return updateAvailability;
  }

  public boolean isUpdateTypeAllowed(int type) {
    return (allowedTypes & (1 << type)) != 0;
  }

  public int installStatus() {
    return installStatus;
  }
}
