/*
 * Mirrors a nested status reply. The outer object wraps one ResponseModel, which holds a request
 * id, an ErrorModel and a DataModel carrying a task id, a numeric status, result text and an error
 * message. Values are only stored through the setters and read back through the getters, and any
 * part never set stays null.
 */
package bian.sheng.san.entity;

public class ToTextQueryBackModel {

    private ResponseModel Response;

    public ResponseModel getResponse() {
        return Response;
    }

    public void setResponse(ResponseModel Response) {
        this.Response = Response;
    }

    /**
     * Static nested class, so it can be instantiated on its own without an outer instance.
     */
    public static class ResponseModel {

        private String RequestId;
        private ErrorModel Error;
        private DataModel Data;

        public String getRequestId() {
            return RequestId;
        }

        public void setRequestId(String RequestId) {
            this.RequestId = RequestId;
        }

        public ErrorModel getError() {
            return Error;
        }

        /**
         * The parameter differs from the field only in case, so the plain assignment reaches the
         * field without this.
         */
        public void setError(ErrorModel error) {
            Error = error;
        }

        public DataModel getData() {
            return Data;
        }

        public void setData(DataModel Data) {
            this.Data = Data;
        }

        /**
         * Same name as the DataModel in ToTextRequestBackModel but a separate type with more
         * fields, so the two are not assignable to each other.
         */
        public static class DataModel {

            /**
             * Primitive fields default to 0 when never set, so a TaskId or Status of 0 cannot be
             * told apart from a missing value.
             */
            private long TaskId;
            private int Status;
            private String Result;
            private String ErrorMsg;

            public long getTaskId() {
                return TaskId;
            }

            public void setTaskId(long TaskId) {
                this.TaskId = TaskId;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public String getResult() {
                return Result;
            }

            public void setResult(String Result) {
                this.Result = Result;
            }

            public String getErrorMsg() {
                return ErrorMsg;
            }

            public void setErrorMsg(String ErrorMsg) {
                this.ErrorMsg = ErrorMsg;
            }
        }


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
