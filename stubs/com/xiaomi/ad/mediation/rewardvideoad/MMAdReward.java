package com.xiaomi.ad.mediation.rewardvideoad;

/** Stand-in for the vendor ad SDK (no registry serves it): a reward that a video gives. */
public class MMAdReward {
}
