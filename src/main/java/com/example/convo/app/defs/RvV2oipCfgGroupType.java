/*
 * Lists configuration groups, each paired with a fixed integer code. Unknown takes -1 and the rest
 * run from 0 to 21 in declaration order, so for every constant ordinal() equals value() plus one.
 */
package com.example.convo.app.defs;

/**
 * @brief Configuration groups.
 */
public enum RvV2oipCfgGroupType {
  RvV2oipCfgGroupTypeUnknown(-1),
  RvV2oipCfgGroupTypeSystem(0),
  RvV2oipCfgGroupTypeNetwork(1),
  RvV2oipCfgGroupTypeSecurity(2),
  RvV2oipCfgGroupTypeIdentity(3),
  RvV2oipCfgGroupTypeVideo(4),
  RvV2oipCfgGroupTypeAudio(5),
  RvV2oipCfgGroupTypePreferences(6),
  RvV2oipCfgGroupTypeJitter(7),
  RvV2oipCfgGroupTypeRtcp(8),
  RvV2oipCfgGroupTypeDebugging(9),
  RvV2oipCfgGroupTypeLog(10),
  RvV2oipCfgGroupTypeNotifications(11),
  RvV2oipCfgGroupTypeCallInfo(12),
  RvV2oipCfgGroupTypeClientStatus(13),
  RvV2oipCfgGroupTypeLicense(14),
  RvV2oipCfgGroupTypeApplication(15),
  RvV2oipCfgGroupTypeApplicationIndications(16),
  RvV2oipCfgGroupTypeCalculated(17),
  RvV2oipCfgGroupTypeLdap(18),
  RvV2oipCfgGroupTypeASF(19),
  RvV2oipCfgGroupTypeMgmt(20),
  RvV2oipCfgGroupTypeNatTraversal(21);

  private final int value;
  private RvV2oipCfgGroupType(int value) {this.value = value;}
  /**
   * Returns the code given at declaration. No method here maps a code back to a constant; scanning
   * values() does that.
   */
  public int value() {return value;}
}
