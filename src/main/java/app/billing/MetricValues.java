/*
 * Holds a set of scores (base, bonus, penalty, total, peak, low, average and maximum) plus
 * free-text remarks. Every score is a decimal string that starts at "0.0" and remarks starts
 * empty, so a fresh instance reads as zeros rather than nulls. The score setters store strings as
 * given: none is parsed or checked, and totalScore is never computed from the other scores.
 */
package app.billing;

public class MetricValues extends BaseModel {

    public String remarks = "";
    /**
     * Scores are text, so callers parse them; a setter given null or non-numeric text replaces the
     * "0.0" default with that value as is.
     */
    public String baseScore = "0.0";
    public String bonusScore = "0.0";
    public String penaltyScore = "0.0";
    public String totalScore = "0.0";
    public String peakScore = "0.0";
    public String lowScore = "0.0";
    public String avgScore = "0.0";
    public String maxScore = "0.0";

    public String getBonusScore() {
        return bonusScore;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getPenaltyScore() {
        return penaltyScore;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public String getPeakScore() {
        return peakScore;
    }

    public String getBaseScore() {
        return baseScore;
    }

    public String getLowScore() {
        return lowScore;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setBonusScore(String bonusScore) {
        this.bonusScore = bonusScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public void setPenaltyScore(String penaltyScore) {
        this.penaltyScore = penaltyScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public void setPeakScore(String peakScore) {
        this.peakScore = peakScore;
    }

    public void setGrade(String grade) {
    }

    public void setTier(String tier) {
    }

    public void setBaseScore(String baseScore) {
        this.baseScore = baseScore;
    }

    public void setStatus(String status) {
    }

    public void setLowScore(String lowScore) {
        this.lowScore = lowScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
