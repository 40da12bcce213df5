/*
 * Stands in for the app's backend (which can't be had) for the case history (病历): the dossiers of
 * a user's patients, one visit each with its doctor, complaint, diagnosis and the patient's
 * feedback, from BackendServer's store (table dossiers). Written for the medical-record reminders
 * of the message centre (MSG-03); the case-history screens add theirs here.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseApi {
    private final BackendServer server;

    public CaseApi(BackendServer server) {
        this.server = server;
    }

    /** One of the user's dossiers (queryType 0, queryValue its id) with its visit, complaint, diagnosis and feedback. */
    JSONObject dossierDetail(BackendServer.Call call) throws JSONException {
        JSONObject dossier = server.store().get("dossiers", call.need("queryValue"));
        if (dossier == null || !dossier.optString("userId").equals(call.user.optString("id"))) {
            throw new BackendServer.Fail(1, 0, "没有这份病历");
        }
        JSONObject doctor = server.store().get("doctors", dossier.optString("doctorId"));
        JSONObject hospital = server.store().get("hospitals", doctor.optString("hospitalId"));
        JSONObject patient = server.store().get("patients", dossier.optString("patientId"));
        JSONObject clinic = new JSONObject().put("dossierId", dossier.optString("id"))
                .put("patientId", patient.optString("id")).put("patientName", patient.optString("name"))
                .put("doctorId", doctor.optString("id")).put("doctorName", doctor.optString("name"))
                .put("doctorAcademicTitle", doctor.optString("academicTitle"))
                .put("doctorTechicalTitle", doctor.optString("technicalTitle"))
                .put("HospitalId", hospital.optString("id")).put("hospitalName", hospital.optString("name"))
                .put("hospDeptName", server.store().get("departments", doctor.optString("deptId")).optString("name"))
                .put("clinicDate", dossier.optString("clinicDate")).put("clinicApm", dossier.optInt("clinicApm"));
        JSONObject feedback = new JSONObject().put("feedbackState", dossier.optString("feedbackState"))
                .put("feedbackDesc", dossier.optString("feedbackDesc")).put("afterDay", dossier.optInt("afterDay"));
        JSONObject mainSuit = new JSONObject().put("diseaseName", dossier.optString("diseaseName"))
                .put("illnessState", dossier.optString("illnessState")).put("symptom", dossier.optString("symptom"));
        JSONObject perfect = new JSONObject().put("diagnose", dossier.optString("diagnose"))
                .put("enjoin", dossier.optString("enjoin"));
        return BackendServer.ok().put("clinic", clinic).put("feedback", feedback).put("mainSuit", mainSuit)
                .put("perfect", perfect);
    }
}
