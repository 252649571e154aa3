/*
 * Holds the reply to a submission: a ResponseModel with a request id, an ErrorModel and a
 * DataModel whose only content is a numeric task id. Values are returned exactly as set, and any
 * part never assigned stays null.
 */
package bian.sheng.san.entity;

public class ToTextRequestBackModel {

    private ResponseModel Response;

    public ResponseModel getResponse() {
        return Response;
    }

    public void setResponse(ResponseModel Response) {
        this.Response = Response;
    }

    public static class ResponseModel {

        private String RequestId;
        private DataModel Data;

        private ErrorModel Error;



        public String getRequestId() {
            return RequestId;
        }

        public void setRequestId(String RequestId) {
            this.RequestId = RequestId;
        }

        public DataModel getData() {
            return Data;
        }

        public void setData(DataModel Data) {
            this.Data = Data;
        }


        public ErrorModel getError() {
            return Error;
        }

        public void setError(ErrorModel error) {
            Error = error;
        }

        public static class DataModel {

            /**
             * Stored as a long, so ids beyond the int range fit. It reads 0 if the reply never set
             * it.
             */
            private long TaskId;

            public long getTaskId() {
                return TaskId;
            }

            public void setTaskId(long TaskId) {
                this.TaskId = TaskId;
            }
        }


        /**
         * Same shape as the ErrorModel in ToTextQueryBackModel, yet a distinct nested type, so
         * instances cannot be passed between the two.
         */
        public static class ErrorModel{

            private String Code;
            private String Message;

            public String getCode() {
                return Code;
            }

            public void setCode(String Code) {
                this.Code = Code;
            }

            public String getMessage() {
                return Message;
            }

            public void setMessage(String Message) {
                this.Message = Message;
            }
        }

    }
}
